// Stand-in for the game's score and stats server, which cannot be had here.
// Speaks the protocol the game uses (HighScoreTable.SendReq/ParseScores, Comm's stats and debug calls),
// keeps scores in memory only and records every request it gets.
package com.fenlebex.hyperspace;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	static final int ROWS = 7;

	static class Entry {
		String id;
		String name;
		int score;
	}

	HttpServer server;
	final java.lang.Object lock = new java.lang.Object();
	final Map<String, List<Entry>> tables = new HashMap<>();
	final List<Map<String, String>> requests = new ArrayList<>();
	final List<String> commands = new ArrayList<>();

	public static ScoreServer start(int port) {
		ScoreServer s = new ScoreServer();
		try {
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.server.createContext("/", s::handle);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String address() {
		return "127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}

	public List<Map<String, String>> requests() {
		synchronized (lock) {
			return new ArrayList<>(requests);
		}
	}

	public List<String> commands() {
		synchronized (lock) {
			return new ArrayList<>(commands);
		}
	}

	public void clear() {
		synchronized (lock) {
			tables.clear();
			requests.clear();
			commands.clear();
		}
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
		drain(ex.getRequestBody());

		int code = 200;
		String answer;
		synchronized (lock) {
			Map<String, String> rec = new LinkedHashMap<>(q);
			rec.put("_path", path);
			rec.put("_method", ex.getRequestMethod());
			requests.add(Collections.unmodifiableMap(rec));
			if (q.containsKey("COM")) {
				commands.add(q.get("COM"));
			}
			if (path.equals("/hiscore.php") || path.equals("/hiscore2.php")) {
				answer = hiscore(q);
			} else if (path.equals("/stats.php") || path.equals("/debug.php")) {
				answer = "OK";
			} else {
				code = 404;
				answer = "Not found";
			}
		}

		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain");
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// Called with the lock held.
	String hiscore(Map<String, String> q) {
		String com = q.getOrDefault("COM", "");
		String id = q.getOrDefault("ID", "");
		String key = q.getOrDefault("LEV", "") + "_" + q.getOrDefault("DIF", "");
		List<Entry> table = tables.computeIfAbsent(key, k -> new ArrayList<>());

		int isNew = 0;
		int scoreRank = 0;
		if (com.equals("SCO")) {
			int score = unscramble(parseInt(q.get("SCR")));
			String name = q.getOrDefault("NAM", "");
			Entry mine = find(table, id);
			Entry placed = null;
			if (mine == null || score > mine.score) {
				if (mine != null) {
					table.remove(mine);
				}
				placed = new Entry();
				placed.id = id;
				placed.score = score;
				int i = 0;
				while (i < table.size() && table.get(i).score >= score) {
					i++;
				}
				table.add(i, placed);
				isNew = 1;
				mine = placed;
			}
			mine.name = name;
			scoreRank = 1;
			for (Entry e : table) {
				if (e != placed && e.score >= score) {
					scoreRank++;
				}
			}
		}

		int playerRank = 0;
		for (int i = 0; i < table.size(); i++) {
			if (table.get(i).id.equals(id)) {
				playerRank = i + 1;
			}
		}

		StringBuilder sb = new StringBuilder();
		sb.append("[res").append(isNew).append('|').append(playerRank).append('|')
				.append(table.size()).append('|').append(scoreRank).append(']');
		for (int i = 0; i < table.size() && i < ROWS; i++) {
			Entry e = table.get(i);
			if (i > 0) {
				sb.append('=');
			}
			sb.append(e.id.equals(id) ? 1 : 0).append(':').append(i + 1).append(':')
					.append(rowName(e.name)).append(':').append(e.score);
		}
		return sb.toString();
	}

	static Entry find(List<Entry> table, String id) {
		for (Entry e : table) {
			if (e.id.equals(id)) {
				return e;
			}
		}
		return null;
	}

	// The game sends (score*3571) ^ 0xb8ac93 in int arithmetic. 3571 is odd, so multiplying by its
	// inverse modulo 2^32 undoes the product exactly, even when it overflowed.
	static int unscramble(int scr) {
		int x = scr ^ 0xb8ac93;
		int inv = 3571;
		for (int i = 0; i < 5; i++) {
			inv *= 2 - 3571 * inv;
		}
		return x * inv;
	}

	// Comm.Decode only turns %20 back into a space; ':' and '=' separate the rows.
	static String rowName(String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c == ' ') {
				sb.append("%20");
			} else if (c != ':' && c != '=' && c != '%' && c != '&' && c != '\n' && c != '\r') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) {
			return map;
		}
		for (String part : raw.split("&")) {
			if (part.isEmpty()) {
				continue;
			}
			int eq = part.indexOf('=');
			if (eq < 0) {
				map.put(percentDecode(part), "");
			} else {
				map.put(percentDecode(part.substring(0, eq)), percentDecode(part.substring(eq + 1)));
			}
		}
		return map;
	}

	// Only %xx escapes are decoded (as UTF-8); a '+' stays a '+'.
	static String percentDecode(String s) {
		StringBuilder sb = new StringBuilder();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
				bytes.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
				i += 2;
			} else {
				sb.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
				bytes.reset();
				sb.append(c);
			}
		}
		sb.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
		return sb.toString();
	}

	static int hex(char c) {
		if (c >= '0' && c <= '9') return c - '0';
		if (c >= 'a' && c <= 'f') return c - 'a' + 10;
		if (c >= 'A' && c <= 'F') return c - 'A' + 10;
		return -1;
	}

	static void drain(InputStream in) throws IOException {
		byte[] buf = new byte[1024];
		while (in.read(buf) >= 0) {
		}
		in.close();
	}

	public static void main(String[] args) {
		ScoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(s.address());
	}
}

/*
 * Checks the high-score table in two ways: through the main menu, with scores posted to the test
 * server over HTTP, and directly on a HighScoreTable built by Table. On that table, ParseScores,
 * AddLocalScore, SetLocalScores and SaveStored are called and the table's fields are read back.
 * Local scores are kept in the preferences as newline-joined names and scores, under HS_names_1_2
 * and HS_scores_1_2. Comm's Encode and Decode are checked last; Comm reads the server address on
 * first use, so the server must be running before Comm is touched.
 */
package com.fenlebex.hyperspace;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

/** The main menu's high-score table; then the table's and Comm's rules. */
public class HighScoreTest extends GameTest
{
	/** Another player's score for level 1 / Normal, sent to the server as the game sends it. */
	static void PostScore(String id, String name, int score) throws Exception
	{
		// The score is sent scrambled, multiplied by 3571 and then XORed with 0xb8ac93; for a
		// score of 1000 that gives 3571000 ^ 0xb8ac93 = 9359787.
		int scr = (score * 3571) ^ 0xb8ac93;
		InputStream in = new URL("http://" + Device.server().address() + "/hiscore.php?COM=SCO&NAM=" + Comm.Encode(name)
			+ "&SCR=" + scr + "&LEV=1&DIF=2&ID=" + id).openStream();
		in.readAllBytes();
		in.close();
	}
	
	/** The table's row i as screenText lists it: position, name, score. */
	static String Row(int pos, String name, int score)
	{
		// For example, Row(1, "Ann", 900) gives "view: 1\nview: Ann\nview: 900\n", the three views
		// of one table row in screenText order.
		return "view: " + pos + "\nview: " + name + "\nview: " + score + "\n";
	}
	
	HighScoreTable Table()
	{
		start();
		return new HighScoreTable(20, 0, 200, 160, 7, 1, 2, 2);
	}
	
	@Test
	public void menuTableShowsTheServersScoresAndWithNoServerTheLocalOnes() throws Exception
	{
		// Clearing first leaves exactly the nine scores posted below, so the total-rankings count
		// is 9.
		Device.server().clear();
		for (int i = 1; i <= 9; i++)
			PostScore("p" + i, "Pilot " + i, i * 1000);
		// The device boots only after the posts, so the menu's first table request already finds
		// all nine scores.
		device = new Device();
		device.boot();
		assertTrue(device.waitFor(5000, () -> device.screenText().contains("view: Level 1 [Normal] world scores:")));
		String screen = device.screenText();
		StringBuilder rows = new StringBuilder();
		for (int pos = 1; pos <= 7; pos++)
			rows.append(Row(pos, "Pilot " + (10 - pos), (10 - pos) * 1000));
		assertTrue(screen, screen.contains(rows + "view: Total rankings: 9\n"));
		assertFalse(screen, screen.contains("Pilot 2"));
		
		device.stop();
		// With the server stopped, the menu falls back to the local table: seven defaults from
		// 10000 down to 4000 in steps of 1000, with no world ranking lines.
		Device.stopServer();
		device = new Device();
		device.boot();
		assertTrue(device.waitFor(5000, () -> device.screenText().contains("view: Level 1 [Normal] local scores:")));
		screen = device.screenText();
		assertTrue(screen, screen.contains(Row(1, "Voidrunner", 10000) + Row(2, "Voidrunner", 9000)));
		assertTrue(screen, screen.contains(Row(7, "Voidrunner", 4000)));
		assertFalse(screen, screen.contains("Total rankings") || screen.contains("World rank"));
	}
	
	@Test
	public void parseScoresReadsRowsRanksAndTheNewFlagAndRefusesMalformedAnswers()
	{
		HighScoreTable t = Table();
		// Rows follow the bracketed header, separated by = and split by colons into new flag,
		// position, escaped name and score. The header's numbers come out as new_hs 1, IDrank 2,
		// TOTrank 9 and SCOrank 2, CurrentPos is 2, and Bob%20B is decoded to Bob B.
		assertEquals(0, t.ParseScores("[res1|2|9|2]0:1:Ann:9000=1:2:Bob%20B:8000=0:3:Cy:7000"));
		assertEquals(3, t.totalResults);
		assertEquals(1, t.new_hs);
		assertEquals(2, t.IDrank);
		assertEquals(9, t.TOTrank);
		assertEquals(2, t.SCOrank);
		assertEquals(2, t.CurrentPos);
		assertEquals("Bob B", t.name[1]);
		assertArrayEquals(new int[] {1, 2, 3}, java.util.Arrays.copyOf(t.pos, 3));
		assertArrayEquals(new int[] {9000, 8000, 7000}, java.util.Arrays.copyOf(t.times, 3));
		
		String eight = "[res0|0|8|0]";
		// Eight rows are built, P1 at 8999 down to P8 at 8992, but totalResults stops at 7.
		for (int i = 1; i <= 8; i++)
			eight += (i > 1 ? "=" : "") + "0:" + i + ":P" + i + ":" + (9000 - i);
		assertEquals(0, t.ParseScores(eight));
		assertEquals(7, t.totalResults);
		assertEquals(0, t.new_hs);
		
		// A header with no rows is a valid empty table and returns 0.
		assertEquals(0, t.ParseScores("[res0|0|0|0]"));
		assertEquals(0, t.totalResults);
		
		// A return of 1 marks a refused answer: null, a cut-off header, a page that is no score
		// answer, or a row missing its score, whether it is the first row or a later one.
		assertEquals(1, t.ParseScores(null));
		assertEquals(1, t.ParseScores("[res"));
		assertEquals(1, t.ParseScores("<html>Not found</html>"));
		assertEquals(1, t.ParseScores("[res0|1|1|1]0:1:Ann"));
		assertEquals(1, t.ParseScores("[res0|1|2|1]0:1:Ann:900=0:2:Bob"));
	}
	
	@Test
	public void localTableKeepsSevenScoresInOrderAndSavesThemToPrefs()
	{
		HighScoreTable t = Table();
		// 8500 falls between the defaults 9000 and 8000, so it takes position 3 and pushes the
		// lowest default, 4000, off the seven rows.
		t.AddLocalScore("Ann", 8500);
		assertEquals(1, t.new_hs);
		assertEquals(3, t.CurrentPos);
		assertEquals("Voidrunner\nVoidrunner\nAnn\nVoidrunner\nVoidrunner\nVoidrunner\nVoidrunner", Prefs.LoadString("HS_names_1_2"));
		assertEquals("10000\n9000\n8500\n8000\n7000\n6000\n5000", Prefs.LoadString("HS_scores_1_2"));
		
		// 4000 is below the lowest kept score, 5000, so nothing changes, and both new_hs and
		// CurrentPos drop to 0.
		t.AddLocalScore("Low", 4000);
		assertEquals(0, t.new_hs);
		assertEquals(0, t.CurrentPos);
		assertEquals("10000\n9000\n8500\n8000\n7000\n6000\n5000", Prefs.LoadString("HS_scores_1_2"));
		
		// SetLocalScores only stores the new table; SaveStored writes it, once.
		t.SetLocalScores("Bob", 12000);
		assertEquals("10000\n9000\n8500\n8000\n7000\n6000\n5000", Prefs.LoadString("HS_scores_1_2"));
		t.SaveStored();
		assertEquals("Bob\nVoidrunner\nVoidrunner\nAnn\nVoidrunner\nVoidrunner\nVoidrunner", Prefs.LoadString("HS_names_1_2"));
		assertEquals("12000\n10000\n9000\n8500\n8000\n7000\n6000", Prefs.LoadString("HS_scores_1_2"));
		// 100 is too low to enter the table, so the second save leaves the stored scores as they
		// were.
		t.SetLocalScores("Low", 100);
		t.SaveStored();
		assertEquals("12000\n10000\n9000\n8500\n8000\n7000\n6000", Prefs.LoadString("HS_scores_1_2"));
	}
	
	@Test
	public void encodeEscapesReservedCharactersAndDecodeOnlyRestoresSpaces()
	{
		// Comm reads the server's address once, when first used: start the server before that.
		Device.server();
		// Reserved URL characters become %XX escapes, the non-ASCII é comes out as A, and #, the
		// double quote and % are escaped as well.
		assertEquals("a%20b%26c%3D%3A%2F%3F%2B%2C%40%24%3B", Comm.Encode("a b&c=:/?+,@$;"));
		assertEquals("cafA!", Comm.Encode("caf\u00e9!"));
		assertEquals("Ace%231%22%25", Comm.Encode("Ace#1\"%"));
		assertEquals("Bob B", Comm.Decode("Bob%20B"));
		// Decode turns %20 into a space, but it drops other escapes such as %2F instead of
		// restoring them.
		assertEquals("ab", Comm.Decode("a%2Fb"));
		assertEquals("plain", Comm.Decode("plain"));
	}
}

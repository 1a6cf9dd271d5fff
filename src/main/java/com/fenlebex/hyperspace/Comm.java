/*
 * Talks to the score and stats server over HTTP. Static helpers build stats.php or debug.php URLs
 * from Global.ID, screen size and device details, then hand them to Send. Send posts each URL on
 * its own thread and discards the reply; requests sent with ignorePaid false are skipped when
 * Global.paid is 1. An instance's sendData instead runs a GET on a thread and leaves returnText,
 * result and isPending for the caller to poll. Encode percent-escapes values for these query
 * strings, and GetText reads and trims a response body.
 */
package com.fenlebex.hyperspace;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class Comm {
	// The score and stats server's host (and port), set by the hyperspace.server property.
	static final String HighScore_IP=System.getProperty("hyperspace.server","127.0.0.1");
	
	HttpClient client;
	static HttpPost post;
	HttpGet request;
	HttpResponse response;
	String RequestString;
	String returnText;
	int result;
	static int RES_CPE = 5;
	static int RES_IOE = 6;
	int isPending;

	public Comm()
	{ 	client = new DefaultHttpClient();
	}
	
	public static String Encode(String in)
	{	String out = new String();
	
		int len = in.length();
		
		// Reserved and unsafe ASCII characters become %XX escapes, and other characters below 128
		// pass through unchanged, so "a b&c" becomes "a%20b%26c". Each character from 128 up is
		// replaced by the letter A.
		for (int i=0;i<len;i++)
		{ char c = in.charAt(i);
			
			switch (c)
			{	case ' ':
					out=out.concat("%20");
					break;
				case '@':
					out=out.concat("%40");
					break;
				case '$':
					out=out.concat("%24");
					break;
				case ':':
					out=out.concat("%3A");
					break;
				case '/':
					out=out.concat("%2F");
					break;
				case ';':
					out=out.concat("%3B");
					break;
				case '=':
					out=out.concat("%3D");
					break;
				case '?':
					out=out.concat("%3F");
					break;
				case '&':
					out=out.concat("%26");
					break;
				case '+':
					out=out.concat("%2B");
					break;
				case ',':
					out=out.concat("%2C");
					break;
				case '%': case '#': case '"': case '<': case '>': case '\\': case '^': case '`': case '{': case '|': case '}':
					out=out.concat(String.format("%%%02X", (int)c));
					break;
				default:
					if (c>=128)
					{ out=out.concat("A"); // non ascii characters are replaced
					} else
							out=out.concat(""+c);
			}
				
		}
		return out;
	}

	public static String Decode(String in)
	{	String out = new String();
		int len = in.length();
		
		for (int i=0;i<len;i++)
		{ char c = in.charAt(i);
		
		if (c=='%')
		{
			// The two characters after % are read as decimal digits, not hex. As a result only the
			// escape %20 yields a space, and any other escape is dropped along with its two
			// digits.
			int hex1=in.charAt(i+1)-'0';
			int hex2=in.charAt(i+2)-'0';
			int val = 10*hex1+hex2 ;
			if (val==20)
				out=out.concat(" ");
			i+=2;
		} else out=out.concat(""+c);
		}
		
		return out;
	}
	
	
	
	/**
	 * Returns at once. When the thread ends, result is 1 after a reply or RES_CPE or RES_IOE after
	 * an exception, and isPending has dropped to 0, so callers should wait for isPending to reach
	 * 0 before reading returnText.
	 */
	public void sendData(String url,final int timeout)
	{	RequestString=url;
		Thread t = new Thread()
		{ public void run()
			{	result=0;
				
				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				int timeoutConnection = timeout;
				// The same timeout value limits both connecting and each wait for data.
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = timeout;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

				HttpClient client = new DefaultHttpClient(httpParameters);					
				request=new HttpGet(RequestString);	
				try
				{	response=client.execute(request);// Receive and store results from the server
					returnText = GetText(response.getEntity().getContent());
					result=1;
					isPending=0;
				} catch (ClientProtocolException e)
				{	result=RES_CPE;
					Log.d("","CPE EXCEPTION!!");
					e.printStackTrace(); isPending=0;
				} catch (IOException e)
				{	Log.d("","IOE EXCEPTION!!");
					isPending=0;
					result=RES_IOE;
					e.printStackTrace();
				}
				isPending=0;
			}
		};
		// Set before the thread starts, so a poller cannot see 0 before the request has even
		// begun.
		isPending=1;
		t.start();		
	}
	
	public static String GetText(InputStream in) throws IOException
	{ String text = "";
	
		// Joins all lines with their line breaks removed, then strips spaces, tabs and form feeds
		// from both ends.
		BufferedReader reader=new BufferedReader(new InputStreamReader(in));			
		StringBuilder sb=new StringBuilder();
		String line=null;
		try {
			while ((line=reader.readLine()) != null) {	sb.append(line);	}
			text=sb.toString();
		} finally { try { in.close();} catch (Exception squish) {} }
		
		int i=0;
		// Remove leading spaces, tabs, form feeds from the beginning of text
		if (text.length()<1) return "";
		while ((text.charAt(i)==' ' || text.charAt(i)=='\t' || text.charAt(i)=='\f') && i<text.length()-1) i++;
		if (i>=text.length()-1) return "";
		text=text.substring(i);
		
		// Remove trailing spaces, tabs, form feeds from the end of text
		i=text.length()-1;
		while (text.charAt(i)==' ' || text.charAt(i)=='\t' || text.charAt(i)=='\f') i--;
		if (i<0) return "";
		text=text.substring(0,i+1);

		// A body that starts with '<', such as an HTML error page, is returned as empty text.
		if (text.charAt(0)=='<')
			text = "";
		
		return text;
	}
	
	public static void NewProfile(String oldver,String ver)
	{
		Info.GetInfo();
		// Sends the old and new version, the device model, device, network operator, country, true
		// screen size and OS release and SDK. It uses ignorePaid true, so it is sent even for paid
		// users.
		Send("http://"+HighScore_IP+"/stats.php?COM=NEW&"+
				"ID="+Global.ID +"&"+
				"OLDVER="+oldver +"&"+
				"VER="+ver +"&"+
				
				"MOD="+Comm.Encode(Info.MODEL)+"&"+
				"DEV="+Comm.Encode(Info.DEVICE)+"&"+
				"OPE="+Comm.Encode(Info.NetworkOperatorName)+"&"+
				"CUN="+Comm.Encode(Info.NetworkCountryISO)+"&"+
				
				"WID="+Res.true_pwidth+"&"+
				"HEI="+Res.true_pheight+"&"+

				"VRE="+Comm.Encode(Info.V_Release)+"&"+
				"VSD="+Comm.Encode(Info.V_SDK)+"&"+
				"PAID=0",
				true);		
	}
	
	public static void StartLev(int lev,int dif)
	{
		  // Always reports version 1.32 along with the level, difficulty and screen size.
		  Send("http://"+HighScore_IP+"/stats.php?COM=LS&"+
			  "ID="+Global.ID +"&"+
			  "LEV="+lev +"&"+
			  "DIF="+dif+"&"+
			  "VER=1.32&"+
			  "WID="+Res.true_pwidth+"&"+
			  "HEI="+Res.true_pheight+"&"+
			  "PAID=0",
			  true);		
	}
	
	public static void ScreenOrient()
	{
		  Send("http://"+HighScore_IP+"/stats.php?COM=ORI&"+
			  "ID="+Global.ID,
			  true);		
	}
	
	public static void EndLev(int lev,int dif)
	{
		  Send("http://"+HighScore_IP+"/stats.php?COM=LE&"+
			  "ID="+Global.ID +"&"+
			  "LEV="+lev +"&"+
			  "DIF="+dif,
			  true);		
	}
	
	public static void SetName(String newname)
	{
		
		  Send("http://"+HighScore_IP+"/stats.php?COM=NAM&"+
			  "ID="+Global.ID +"&"+
			  "NAME="+Encode(newname),false);		
	}
	
	public static void SetAngle(int angle)
	{
		
		  Send("http://"+HighScore_IP+"/stats.php?COM=ANG&"+
			  "ID="+Global.ID +"&"+
			  "ANGLE="+angle,false);		
	}
	
	public static void Buy()
	{
		
		  Send("http://"+HighScore_IP+"/stats.php?COM=BUY&"+
			  "ID="+Global.ID ,false);		
	}
	
	public static void Load()
	{
		  Send("http://"+HighScore_IP+"/stats.php?COM=LOAD&"+
				  "ID="+Global.ID,false);		
	}
	
	public static void FB()
	{
		  Send("http://"+HighScore_IP+"/stats.php?COM=FB&"+
				  "ID="+Global.ID,false);		
	}
	
	public static void FB2()
	{
		  Send("http://"+HighScore_IP+"/stats.php?COM=FB2&"+
				  "ID="+Global.ID,false);		
	}
	
	public static void Log(String logtext)
	{
		// Identifies the sender by the encoded player name rather than by Global.ID.
		Send("http://"+HighScore_IP+"/debug.php?"+
				  "ID="+Encode(Global.playerName)+"&"+
				  "MSG="+Encode(logtext),
				  true);
		
	}

	public static void Send(final String str,final boolean ignorePaid)
	{	if (!ignorePaid && (Global.paid==1)) return;
		Thread t = new Thread()
		{ public void run()
		{ HttpClient	client = new DefaultHttpClient();
			HttpPost post = new HttpPost(str);
			try
			{	client.execute(post);
			} catch (ClientProtocolException e)
			{	Log.d("","CPE EXCEPTION!!");
			} catch (IOException e)
			{	Log.d("","IOE EXCEPTION!!");
			} finally
			{	client.getConnectionManager().shutdown();
			}
		}
		};
		t.start();		
	}
	
}

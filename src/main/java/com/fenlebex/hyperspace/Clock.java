/*
 * Keeps the game's clock: a static millisecond time base that stands still while the app is paused
 * and smooths over long stalls, plus frame counting. New must run first, because it allocates the
 * frame-time history that reset and newFrame use. After that, onPause and onResume (or readyResume
 * followed by onResumeIfReady) bracket an absence. newFrame is called once per frame to update
 * Global.gametime and return that frame's time step.
 */
package com.fenlebex.hyperspace;

import android.os.SystemClock;
import android.util.Log;

public class Clock {
	
	static int isPaused = -1;
	static long pauseTime;
	static int delta;
	static int ready = 0;
	static int beenPaused = 0;
	static long old_time;
	static long old_threadtime;

	static long[] savetime;
	static long starttime;

	public static void New()
	{
		beenPaused = 0;
		delta = 0;
		old_time = SystemClock.uptimeMillis();
		old_threadtime = SystemClock.currentThreadTimeMillis();
		isPaused = 0;
		savetime = new long[10];
		reset();
		
		starttime=SystemClock.uptimeMillis();
	}

	public static void onPause()
	{
		if (isPaused==0)
		{ 	pauseTime=getTime();
			isPaused=1;
		}	
	}

	public static void readyResume()
	{
		ready=1;
	}
	
	public static int onResumeIfReady()
	{
		if (ready==1)
		{ 	Log.d("w","ORR ready=1");	
			onResume();
			ready=0;
			return 1;
		} else return 0;
	}

	
	public static void onResume()
	{
		if (isPaused==1)
		{ 	delta-=(getTime()-pauseTime);
			isPaused=0;
			// Tells the next getTime to skip its stall check, since the gap since old_time
			// includes the pause.
			beenPaused=1;
		}
		
		newFrame();
	}
	
	static int framecount = 0;

	static int lastfps=Global.gametime;

	public static long getTime()
	{
		long time;
		
		time=SystemClock.uptimeMillis();
		if (isPaused!=1)
		{
		if (beenPaused==0)
			{ // make sure no gross changes in time
				// A gap of more than 200 ms between checks is counted as only 25 ms: a 1000 ms
				// stall lowers delta by 975.
				if (time-old_time>200) 
				{	delta-=(time-old_time-25);
				}
			} else { // this is the first timecheck since being gone from application
				beenPaused=0;
			}		
		}
		old_time=time;
		
		
		return time+delta;
	}

	static int fps_frames = 0;
	static int fps_time = 0;

	static void StartFPSCount()
	{
		fps_time = Global.gametime;
		fps_frames = 0;
	}

	static void StopFPSCount()
	{
		int seconds = (Global.gametime - fps_time) / 1000;
		int fps = seconds > 0 ? fps_frames/seconds : 0;
	}

	public static int GetFrameCount()
	{
		int ret = framecount;
		framecount = 0;
		lastfps=Global.gametime;
		return ret;
	}

	public static int SinceLastFPS()
	{
		return Global.gametime - lastfps;
	}
	
	public static int newFrame() 
	{
		framecount++;
		fps_frames++;
		long time = getTime();

		Global.gametime = (int)(time - starttime);
		
		for (int i=0;i<9;i++)
		{
			savetime[i]=savetime[i+1];
		}
		savetime[9]=time;
		
		// Gives the frame step in 16.16 fixed-point seconds from the stored times. At 30 ms per
		// frame the span is 270, divided by 10 gives 27, and 65536*27/1000 gives 1769. The result
		// is capped at a third of a second.
		int pc = (int)(65536 * ((time - savetime[0]) / 10) / 1000);
		if (pc>65536/3) pc=65536/3;
		
		return pc;
	}
	
	public static void reset()
	{
		long time = getTime();

		savetime[9]=time;
		for (int i=8;i>=0;i--)
		{
			// Seeds the history as if frames had been 30 ms apart, so the first steps after a
			// reset are not huge.
			savetime[i]=savetime[i+1]-30;
		}
	}

}

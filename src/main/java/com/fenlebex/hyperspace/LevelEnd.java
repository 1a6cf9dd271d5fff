/*
 * Runs the end-of-level sequence. The constructor freezes the clock, precomputes the final score
 * and builds a high score table. Proc, called once per frame, then steps a timed state machine: it
 * records the score, drains the frozen time into points, unlocks the next level, shows high score
 * and rank signs, and finally calls End. End advances the level or difficulty, saves progress, and
 * either loads the next board or shows a completion dialog. A static picture slideshow is driven
 * by a CountDownTimer, started by Preview and closed by StopPreview or its purchase dialog, and it
 * shares the view and picture index fields.
 */
package com.fenlebex.hyperspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

public class LevelEnd
{
	Sign sign;
	int levnum;
	long endtime;
	long starttime;
	int active;
	/**
	 * state steps from 0 to 4 in Proc: 0 waits to record the score, 1 drains the time, 2 handles
	 * unlocking, 3 waits to show scores, and 4 is the high score phase.
	 */
	int state = 0;
	/**
	 * Chooses the OK path in the completion dialog: 1 loads the next board, and any other value
	 * returns to the menu.
	 */
	int keepPlaying = 0;
	
	Sign new_highscore_sign;
	long highscore_starttime;
	/**
	 * 0 before scores are shown, 1 during the first 500 ms of the high score phase, 2 once the
	 * result has been checked.
	 */
	int highscore_state;
	
	Sign unlocked_level_sign;
	
	Sprite2DElement ranksprite;
	Text numbersprite;
	int saveScore;
	/**
	 * 1 while the high score table has not yet reported its result (new_hs == -1), so Proc keeps
	 * polling it.
	 */
	int waiting_hs = 0;
	/**
	 * When nonzero, this is the game time at which Proc ends the sequence, replacing
	 * highscore_starttime + HS_WAITTIME; HideWelldoneSign sets it.
	 */
	long highscore_wait = 0;
	int enddemo;
	Sign rank_sign;
	/**
	 * 1 while Proc is draining frozen time into score, one step per frame.
	 */
	int countdown_mode;
	/**
	 * Holds the drain's start time while draining, then the drain's duration in ms, which delays
	 * the unlock step by that much.
	 */
	long countdown_length;
	
	Preview prev;
	/**
	 * Static so the static slideshow methods can start and cancel it; the constructor creates it
	 * on the UI thread.
	 */
	static MyCount counter;
	final int DELAY_ROLL_FINISH = 800;
	final static int HS_MIN_DISPLAYTIME = 1800;
	
	final static int HS_WAITTIME = 4000;
	
	public LevelEnd(int l)
	{
		Runnable addUIView = new Runnable()
		{
			public void run()
			{
				// Created on the UI thread so its callbacks run there: 10800 ms in total, with a
				// tick every 1200 ms.
				counter = new MyCount(10800,1200);
			}
			
		};
		Global.UIHandler.post(addUIView);
		
		highscore_wait = 0;
		
		Audio.StopLoops();
		Audio.Play(Audio.RACE_FINISH);
		Comm.EndLev(l,Global.difficulty);
		
		Global.gameWorld.ball.MAX_YSPEED/=2;
		Global.gameWorld.ball.MIN_YSPEED*=2;
		
		enddemo = 0;
		// Sign type 4 is the "well done" sign, which later steps remove.
		sign = new Sign(4,0);
		
		levnum = l;
		endtime = Global.gametime + 12000;
		starttime = Global.gametime;
		active = 1;
		
		highscore_starttime = 0;
		unlocked_level_sign = null;
		new_highscore_sign = null;
		highscore_state = 0;
		state = 0;
		// Freezing the time gives the score calculation below and Proc's countdown the same
		// starting value.
		Global.gameWorld.timeClock.FreezeTimeLeft();
		Global.hstable = new HighScoreTable(20,5,200,160,7,Global.level,Global.difficulty,HighScoreTable.ENDLEV);
		
		//CALCULATE SCORE
		int extrascore = 0;
		
		//full ticks of 200 time units
		int timeleft = Global.gameWorld.timeClock.GetFrozenTimeLeft();
		// Mirrors Proc's countdown, which awards one bonus tick per 200 units and a partial amount
		// for the remainder, so saveScore matches what the countdown adds. Example: 650 units left
		// gives 3 full ticks, then GetTimeTickPercent(25) for the remaining 50.
		while (timeleft >= 200)
		{
			timeleft-=200;
			extrascore += Score.TIME_BONUS_TICK_AMOUNT;
		}
		if (timeleft > 0)
		{
			extrascore += Global.gameWorld.score.GetTimeTickPercent(timeleft/2);
		}
		// The high score table records this total before the on-screen countdown has added
		// anything.
		saveScore = Global.gameWorld.score.score + extrascore;
		countdown_mode = 0;
		countdown_length = 0;
	}
	void HideWelldoneSign()
	{
		if (sign != null)
		{
			if (sign.active == 1)
			{
				sign.End();
			}
			sign = null;
		}
		// Applies only once the high score window has been up for more than 2200 ms; the window
		// then stays open at least HS_MIN_DISPLAYTIME from now, overriding the end at
		// highscore_starttime + HS_WAITTIME.
		if (highscore_starttime != 0 && (Global.gametime - highscore_starttime > 2200))
		{
			highscore_wait = Global.gametime + HS_MIN_DISPLAYTIME; //display at least this long of hs window
		}
	}
	
	/**
	 * Several steps can fire in one call, because each block tests state after an earlier block
	 * may already have advanced it.
	 */
	public void Proc()
	{
		if (active == 0)
			return;
		if (Global.gametime > starttime + DELAY_ROLL_FINISH && state == 0)
		{
			// Records the precomputed total and the full frozen time before the countdown drains
			// it.
			Global.hstable.AddScore(Global.gameWorld.timeClock.GetFrozenTimeLeft(),saveScore);
			Global.hstable.SaveStored();
			Global.gameWorld.inAction = 0;
			countdown_mode = 1;
			Audio.PlayLoop(Audio.SCORE_COUNTUP);
			countdown_length = Global.gametime; //store roughly at start
			state++;
		}
		if (countdown_mode == 1) //countdown score
		{
			// At most 200 units are drained per frame, and the last partial amount is clamped to
			// what remains.
			int units = 200; //countdown this much frozen time in one frame
			int reduce = Global.gameWorld.timeClock.GetFrozenTimeLeft();
			if (reduce < units)
			{
				units = reduce;
			}
			
			// Example: with 450 left, frames drain 200, 200 and 50, and a fourth frame with 0 left
			// ends the countdown; the 50 earns GetTimeTickPercent(25) instead of a full tick.
			Global.gameWorld.timeClock.AddFrozenTime(0-units);
			Global.gameWorld.timeClock.setTimeDisplay(Global.gameWorld.timeClock.GetFrozenTimeLeft());
			
			if (units > 0)
			{
				if (units == 200) //full tick, give extra points
				{
					Global.gameWorld.score.Event(Score.TIME_BONUS_TICK);
				}
				else
				{
					Global.gameWorld.score.Add(Global.gameWorld.score.GetTimeTickPercent(units/2));
				}
			}
			else
			{
				// Drain finished: countdown_length turns from a start time into the drain's
				// duration, which the unlock step uses.
				Audio.StopLoop(Audio.SCORE_COUNTUP);
				countdown_mode = 0;
				countdown_length = Global.gametime - countdown_length;
				state++;
			}
		}
		// countdown_length was measured from a moment at or after starttime + 800. So this fires
		// at most about 200 ms after the countdown ended.
		if (state == 2 && Global.gametime > starttime + DELAY_ROLL_FINISH + 200 + countdown_length)
		{
			// Unlocks only on the first completion of this level at this difficulty; replaying an
			// earlier level leaves levels_done unchanged.
			if (Global.levels_done[Global.difficulty] < Global.level)
			{
				//new level unlocked
				Audio.Play(Audio.NEW_LEVEL_UNLOCKED);
				unlocked_level_sign = new Sign(6,levnum);
				Global.levels_done[Global.difficulty] = Global.level;
				// Persists all six difficulty entries, indices 0 to 5, as one comma-separated
				// string.
				Prefs.SaveString("levels_done",Global.levels_done[0]+","+Global.levels_done[1]+","+Global.levels_done[2]+","+Global.levels_done[3]+","+Global.levels_done[4]+","+Global.levels_done[5]);
			}
			state++;
		}
		
		// The unlock step already needs more than starttime + 1000, so this usually fires in the
		// same frame that state reaches 3.
		if (Global.gametime > starttime + DELAY_ROLL_FINISH + 500 && state == 3)
		{
			state++;
			Global.gameWorld.timeClock.Hide();
			Global.hstable.ShowScores(); //check if we have a highscore
			highscore_starttime = Global.gametime;
			highscore_state = 1;
		}
		// new_hs is -1 while unknown, 0 for no new high score and 1 for a new one; a SCOrank above
		// 0 means there is a rank to show.
		if (highscore_starttime != 0 && highscore_state == 1 && Global.gametime - highscore_starttime > 500) //at least 500ms
		{
			waiting_hs = 0;
			// With orient 1 the well-done sign is replaced only when a positive rank exists; with
			// orient 0 it is removed as soon as the result is known, even with no rank.
			if (Global.orient == 1)
			{
				if (Global.hstable.new_hs != -1 && Global.hstable.SCOrank > 0)
				{
					//show your rank
					if (sign != null)
					{
						if (sign.active == 1)
						{
							sign.End();
						}
						sign = null; //Remove "well done!"
					}
					rank_sign = new Sign(9,Global.hstable.SCOrank);
				}
			}
			else if (Global.orient == 0)
			{
				if (Global.hstable.new_hs != -1)
				{
					if (sign != null)
					{
						if (sign.active == 1)
						{
							sign.End(); //remove welldone sign
						}
						sign = null;
					}
					if (Global.hstable.SCOrank > 0)
					{
						rank_sign = new Sign(9,Global.hstable.SCOrank);
					}
				}
			}
			//if we have a new hs
			if (Global.hstable.new_hs == 1)
			{
				new_highscore_sign = new Sign(5,levnum);
				Audio.Play(Audio.NEW_HIGHSCORE);
			}
			else if (Global.hstable.new_hs == -1) //result not known yet
			{
				waiting_hs = 1;
			}
			
			highscore_state++;
		}
		// Polled each frame until the table reports a result, then repeats the
		// orientation-specific rank handling from above.
		if (highscore_state == 2 && waiting_hs == 1)
		{
			if (Global.hstable.new_hs == 0) //if no new hs we can finish for now
			{
				waiting_hs = 0;
			}
			else if (Global.hstable.new_hs == 1) //at the end we get a new hs
			{
				new_highscore_sign = new Sign(5,levnum);
				Audio.Play(Audio.NEW_HIGHSCORE);
				waiting_hs = 0;
			}
			if (Global.orient == 1)
			{
				if (waiting_hs == 0 && Global.hstable.SCOrank > 0) //now we can show rank
				{
					//show your rank
					if (sign != null)
					{
						if (sign.active == 1)
						{
							sign.End();
						}
						sign = null; //Remove "well done!"
					}
					rank_sign = new Sign(9,Global.hstable.SCOrank);
				}
			}
			else if (Global.orient == 0)
			{
				if (waiting_hs == 0)
				{
					if (sign != null)
					{
						if (sign.active == 1)
						{
							sign.End(); //remove welldone sign
						}
						sign = null;
					}
					if (Global.hstable.SCOrank > 0)
					{
						rank_sign = new Sign(9,Global.hstable.SCOrank);
					}
				}
			}
		}
		// The sequence ends on time even if the high score result never arrives.
		if (highscore_starttime != 0)
		{
			long newtime;
			if (highscore_wait != 0)
				newtime = highscore_wait;
			else
				newtime = highscore_starttime + HS_WAITTIME;
			if (Global.gametime > newtime)
			{
				End();
			}
		}
	}

	/**
	 * Destroy sets active to 0, so Proc stops running after this call.
	 */
	public void End()
	{
		Destroy();
		Global.GL_Render = 0;
		Global.level++;
		// Past the last level, difficulties 1 to 4 move on to level 1 of the next difficulty, and
		// difficulty 5 restarts at level 1. Example: finishing the last level on difficulty 2
		// saves level 1, difficulty 3.
		if (Global.level > Global.NUM_LEVELS)
		{
			String str = "";
			if (Global.difficulty == 1)
				str = Text.completedEasy;
			if (Global.difficulty == 2)
				str = Text.completedNormal;
			if (Global.difficulty == 3)
				str = Text.completedHard;
			if (Global.difficulty == 4)
				str = Text.completedInsane;
			if (Global.difficulty == 5)
				str = Text.completedReverse;
			if (Global.difficulty <= 4)
			{
				Global.level = 1;
				Global.difficulty++;
				Global.gameWorld.SetGameRate();
				keepPlaying = 0;
			}
			else
			{
				//CONGRATS ON FINISHING EVERYTHING, RETURN TO TITLE SCREEN BY DEFAULT
				keepPlaying = 0;
				Global.level = 1;
			}
			Prefs.SaveString("level",""+Global.level);
			Prefs.SaveString("difficulty",""+Global.difficulty);
			showCompletedDialogue(str);
		}
		else
		{
			Global.stopback = 1;
			Prefs.SaveString("level",""+Global.level);
			Prefs.SaveString("difficulty",""+Global.difficulty);
			Global.gameWorld.gameBoard.Load(Global.level);
			
			// While either menu is open the transition is skipped, but the board is still loaded.
			if (Global.gameWorld.menu.active == 1 ||Global.gameWorld.optionsmenu.active == 1)
			{
				
			}
			else
			{
				Transition.start(Transition.NEXTLEVEL);
			}
			Global.stopback = 1;
		}
	}

	/**
	 * The three result signs are ended but not cleared; only the well-done sign is checked for
	 * being active and then set to null.
	 */
	public void Destroy()
	{
		if (ranksprite != null)
		{
			ranksprite.destroy();
			ranksprite = null;
		}
		if (unlocked_level_sign != null)
		{
			unlocked_level_sign.End();
		}
		if (new_highscore_sign != null)
		{
			new_highscore_sign.End();
		}
		if (rank_sign != null)
		{
			rank_sign.End();
		}
		
		if (sign != null)
		{
			if (sign.active == 1)
			{
				sign.End();
			}
			sign = null;
		}
		active = 0;
	}

	/**
	 * Builds the dialog on the UI thread through the handler. Cancel and "not now" both close the
	 * preview and return to the menu. Download also reports the purchase, opens the store search,
	 * finishes the GL thread's EGL state and flags that thread to restart.
	 */
	public void showDemoOverDialogue(final String str)
    {
    	Runnable addUIView = new Runnable()
        {
            public void run()
            {
            	TextView v = new TextView(Global.context);
            	v.setText(str);
            	v.setPadding(5, 5, 5, 5);
            	v.setTextColor(0xffdddddd);
            	v.setTextSize(18.0f);
            	KScrollView sv = new KScrollView(Global.context); 
            	int charlen = str.length();
            	// Sized from the text length; with orient 0 this scroll view becomes the dialog
            	// body, otherwise the plain message is used.
            	sv.setDim(Res.GetBoxWidth(charlen),Res.GetBoxHeight(charlen)); 
            	sv.addView(v);
            	
            	AlertDialog.Builder adb = new AlertDialog.Builder(Global.context).
            	setIcon(android.R.drawable.arrow_up_float).
            	setTitle(Text.congratulations).
            	setOnCancelListener(new DialogInterface.OnCancelListener()
            	{
                    public void onCancel(DialogInterface dialog)
                    {
                        Global.inPreview = 0;
                        Global.mainView.removeView(view);
                        Global.gameWorld.endGame();
                        Global.gameWorld.menu.activate();
                    }
                }).
            	setNegativeButton(Text.notNowThanks,new DialogInterface.OnClickListener() 
            	{
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    	Global.mainView.removeView(view);
                    	Global.inPreview = 0;
                        Global.gameWorld.endGame();
                        Global.gameWorld.menu.activate();
                    }
                }).
            	setPositiveButton(Text.download,new DialogInterface.OnClickListener() 
            	{
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    	Comm.Buy();
                        Intent inte = new Intent(android.content.Intent.ACTION_VIEW, 
                                Uri.parse("http://market.android.com/search?q=pub:ExampleGames"));
                        Global.mainActivity.startActivity(inte);
                        Global.mainView.removeView(view);
                        Global.inPreview = 0;
                        Global.gameWorld.endGame();
                        Global.gameWorld.menu.activate();
                        Global.mainActivity.mGLSurfaceView.mGLThread.mEglHelper.finish();
                        Global.mainActivity.mGLSurfaceView.mGLThread.needStart = true;
                    }
                });
            	if (Global.orient == 0)
            		adb.setView(sv);
            	else
            		adb.setMessage(str);
            	adb.show();
            }
        };
        Global.UIHandler.post(addUIView);
    }
	/**
	 * Shown after the final level. Cancel, and OK when keepPlaying is not 1, both end the game,
	 * open the menu and load the grid for Global.level, which End has already reset to 1.
	 */
	public void showCompletedDialogue(final String str)
    {
    	Runnable addUIView = new Runnable()
        {
            public void run()
            {
            	TextView v = new TextView(Global.context);
            	v.setText(str);
            	v.setPadding(5, 5, 5, 5);
            	v.setTextColor(0xffdddddd);
            	v.setTextSize(18.0f);
            	KScrollView sv = new KScrollView(Global.context); 
            	int charlen = str.length();
            	sv.setDim(Res.GetBoxWidth(charlen),Res.GetBoxHeight(charlen)); 
            	sv.addView(v);
            	
            	AlertDialog.Builder adb = new AlertDialog.Builder(Global.context).
            	setIcon(android.R.drawable.arrow_up_float).
            	setOnCancelListener(new DialogInterface.OnCancelListener()
            	{
                    public void onCancel(DialogInterface dialog)
                    {
                    	Global.gameWorld.endGame();
                        Global.gameWorld.menu.activate();
                        Global.gameWorld.mGrid.Load(Global.level);
                    }
                }).
                setPositiveButton(Text.ok,new DialogInterface.OnClickListener() 
            	{
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                    	if (keepPlaying==1)
                    	{
                    		Global.gameWorld.gameBoard.Load(Global.level);
                    		Transition.start(Transition.NEXTLEVEL);
                    	}
                    	else
                    	{
                    		Global.gameWorld.endGame();
                            Global.gameWorld.menu.activate();
                            Global.gameWorld.mGrid.Load(Global.level);
                    	}
                    }
                });
            	if (Global.orient == 0)
            		adb.setView(sv);
            	else
            		adb.setMessage(str);
            	adb.show();
            }
        };
        Global.UIHandler.post(addUIView);
    }
	
	/**
	 * The constructor ran earlier and posted to the same handler, so counter exists by the time
	 * this runnable calls start().
	 */
	public void Preview()
	{
		Runnable run = new Runnable()
		{
			public void run()
			{
				Global.inPreview = 1;
				view = new ImageView(Global.context);
				curpic = 0;
				Global.mainView.addView(view);
				// Shows pic[0] and leaves curpic at 1, which the first timer tick treats as a
				// skip.
				view.setImageDrawable(Global.pic[curpic++]);
				counter.start();
			}
		};
		Global.UIHandler.post(run);
				

	}
	/**
	 * Shared by the static timer and dialog code: the preview image view and the index of the next
	 * picture.
	 */
	static ImageView view;
	static int curpic = 0;
	
	public static class MyCount extends CountDownTimer
	{
		public MyCount(long millisInFuture, long countDownInterval)
	    {
	        super(millisInFuture, countDownInterval);
	    }
	    public void onFinish()
	    {
	    	Dialog();
	    }
	    public void onTick(long millisUntilFinished)
	    {
	    	// The first tick only moves curpic from 1 to 2. Each later tick shows pic[curpic - 1],
	    	// so pictures 1 through 7 appear, and from curpic 9 on, ticks do nothing.
	    	if (curpic <= 8 && curpic > 1)
	    	{
	    		NextPic();
	        }
	        else if (curpic == 1) //skip the first tick after the initial picture
	        {
	        	curpic++;
	        }
	    		
	    }
	}
	
	static void NextPic()
	{		
		// Uses curpic - 1 as the index, then increments curpic.
		view.setImageDrawable(Global.pic[curpic++-1]);
	}
	
	/**
	 * Runs on the UI thread, which removes the preview and cancels the timer before it reaches
	 * onFinish.
	 */
	public static void StopPreview()
	{
		Runnable addUIView = new Runnable()
        {
            public void run()
            {
            	Global.mainView.removeView(view);
            	Global.inPreview = 0;
            	counter.cancel();
            }
        };
        Global.UIHandler.post(addUIView);
	}
	
	
	/**
	 * Runs from onFinish, on the UI thread where the timer was created; its buttons behave like
	 * those in showDemoOverDialogue.
	 */
	static void Dialog()
	{
		String str = "The full version has 15 levels, 5 difficulty modes, more features, and lots of fun! To buy, click \"Download\".";
		AlertDialog.Builder adb = new AlertDialog.Builder(Global.context).
    	setMessage(str).
    	setOnCancelListener(new DialogInterface.OnCancelListener()
    	{
            public void onCancel(DialogInterface dialog)
            {
                Global.inPreview = 0;
                Global.mainView.removeView(view);
                Global.gameWorld.endGame();
                Global.gameWorld.menu.activate();
            }
        }).
    	setNegativeButton(Text.notNowThanks,new DialogInterface.OnClickListener() 
    	{
            public void onClick(DialogInterface dialog, int whichButton)
            {
            	Global.mainView.removeView(view);
            	Global.inPreview = 0;
                Global.gameWorld.endGame();
                Global.gameWorld.menu.activate();
            }
        }).
    	setPositiveButton(Text.download,new DialogInterface.OnClickListener() 
    	{
            public void onClick(DialogInterface dialog, int whichButton)
            {
            	Comm.Buy();
                Intent inte = new Intent(android.content.Intent.ACTION_VIEW, 
                        Uri.parse("http://market.android.com/search?q=pub:ExampleGames"));
                Global.mainActivity.startActivity(inte);
                Global.mainView.removeView(view);
                Global.inPreview = 0;
                Global.gameWorld.endGame();
                Global.gameWorld.menu.activate();
                Global.mainActivity.mGLSurfaceView.mGLThread.mEglHelper.finish();
                Global.mainActivity.mGLSurfaceView.mGLThread.needStart = true;
            }
        });
    	
    	adb.show();
	}
}

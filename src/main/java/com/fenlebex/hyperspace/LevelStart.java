/*
 * Runs the start-of-level countdown before play begins. Proc, called each frame, walks a timed
 * state machine: it shows the level and description signs, shows up to two popups on a level's
 * first two starts, then shows the ready sign, plays the go sound and hands control to the game
 * through End. While a popup dialog is open the sequence waits. The dialog's callbacks resume it
 * by advancing state and moving starttime to 1000 ms before the dismissal. The constructor keeps
 * the game from starting and reports the level start.
 */
package com.fenlebex.hyperspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LevelStart
{
	Sign sign,sign2;
	Sign descsign;
	/**
	 * state runs from 0 to 8; in states 2 and 4 it waits for a popup dialog to close.
	 */
	int state = 0;
	int levnum;
	long endtime;
	long starttime;
	int active;

	public LevelStart(int levnum)
	{
		this.levnum = levnum;
		Global.gameWorld.starts = 0;
		starttime = Global.gametime;
		active = 1;
		sign2 = null;
		sign = null;
		descsign = null;
		Comm.StartLev(levnum,Global.difficulty);
	}

	public void Proc()
	{
		if (active == 0)
			return;
		if (Global.gametime > starttime + 1000 && state == 0)
		{
			sign = new Sign(1,levnum);
			// FLAGS_REVERSE takes precedence over FLAGS_JUMP. On difficulty 5 it is ignored, and
			// FLAGS_JUMP is checked instead.
			if ((LevelData.lev[levnum].flags & LevelData.FLAGS_REVERSE) > 0 && Global.difficulty != 5)
			{
				descsign = new Sign(8,levnum);
			}
			else if ((LevelData.lev[levnum].flags & LevelData.FLAGS_JUMP) > 0)
			{
				descsign = new Sign(7,levnum);
			}
			state++;
		}
		// With no popups, this step and the next two all fire in the same frame about 2000 ms in,
		// since 1500 and 2000 have both passed; the go sound follows after 3500 ms and End after
		// 3900 ms.
		if (Global.gametime > starttime + 2000 && state == 1)
		{
			state++;
			// levelpopup counts how often this level's popups have been shown; below 2 means they
			// show again.
			if (LevelData.lev[levnum].popup != null && Global.levelpopup[Global.level-1] < 2)
			{
				Runnable addUIView = new Runnable()
		        {
		            public void run()
		            {
		            	RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
		    					ViewGroup.LayoutParams.WRAP_CONTENT,
		    					ViewGroup.LayoutParams.WRAP_CONTENT
		    			);
		    			
		    			TextView v = new TextView(Global.context);
		    			v.setText(LevelData.lev[levnum].popup);
		    			v.setLayoutParams(layout);
		    			v.setPadding(5, 5, 5, 5);
		    			v.setTextColor(0xffdddddd);
		    			v.setTextSize(18.0f);

		    			KScrollView sv = new KScrollView(Global.context); 
		    			int charlen = LevelData.lev[levnum].popup.length();
		    			if (Global.level == 5)
		    				sv.setDim(Res.GetBoxWidth(charlen),Res.GetBoxHeight(charlen)+10); 
		    			else
		    				sv.setDim(Res.GetBoxWidth(charlen),Res.GetBoxHeight(charlen)); 
		    			if (Global.orient == 0)
		    				sv.addView(v);
		    			
		            	AlertDialog.Builder adb = new AlertDialog.Builder(Global.context).
		            	setIcon(android.R.drawable.arrow_up_float).
		            	setTitle("Level "+Global.level).
		            	setOnCancelListener(new DialogInterface.OnCancelListener()
		            	{
		                    public void onClick(DialogInterface dialog, int whichButton)
		                    {
		                    	starttime = Global.gametime - 1000;
		                    	state++;
		                    }

							@Override
							public void onCancel(DialogInterface dialog)
							{
								// Dismissal moves starttime back 1000 ms and advances state to 3,
								// so the next step fires 500 ms later.
								starttime = Global.gametime - 1000;
		                    	state++;
							}
		                }).
		            	setPositiveButton(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() 
		            	{
		                    public void onClick(DialogInterface dialog, int whichButton)
		                    {
		                    	starttime = Global.gametime - 1000;
		                    	state++;
		                    }
		                });
		            	if (Global.orient == 0)
		            		adb.setView(sv);
		            	else
		            		adb.setMessage(LevelData.lev[levnum].popup);
		            	adb.show();
		            }
		        };
		        Global.UIHandler.post(addUIView);
			}
			else
			{
				state++;
			}
		}
		if (Global.gametime > starttime + 1500 && state == 3)
		{
			state++;
			if (LevelData.lev[levnum].popup2 != null && Global.levelpopup[Global.level-1] < 2)
			{
				Runnable addUIView = new Runnable()
		        {
		            public void run()
		            {
		            	// The title is the level text plus the number, replaced by the tip text on
		            	// level 3 and by "Controls" on level 1.
		            	String str = Text.level;
		            	str += Global.level;
		            	if (Global.level == 3)
		            		str = Text.tip;
		            	if (Global.level == 1)
		            		str = "Controls";
		            	
		            	TextView v = new TextView(Global.context);
		    			v.setText(LevelData.lev[levnum].popup2);
		    			v.setPadding(5, 5, 5, 5);
		    			v.setTextColor(0xffdddddd);
		    			v.setTextSize(18.0f);

		    			KScrollView sv = new KScrollView(Global.context); 
		    			int charlen = LevelData.lev[levnum].popup2.length();
		    			Log.d("w","CHARLEN "+charlen+" dim="+Res.GetBoxWidth(charlen)+","+Res.GetBoxHeight(charlen));
		    			sv.setDim(Res.GetBoxWidth(charlen),Res.GetBoxHeight(charlen)); 
		    			
		    			sv.addView(v);
		    			
		            	AlertDialog.Builder adb = new AlertDialog.Builder(Global.context).
		            	setIcon(android.R.drawable.arrow_up_float).
		            	setTitle(str). 
		            	setOnCancelListener(new DialogInterface.OnCancelListener()
		            	{
		                    public void onCancel(DialogInterface dialog)
		                    {
		                    	// Advances from state 4 to 5; with starttime 1000 ms before the
		                    	// dismissal, the ready sign appears 1000 ms after it.
		                    	starttime = Global.gametime - 1000;
		                    	state++;
		                    }
		                }).
		                setPositiveButton(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() 
		            	{
		                    public void onClick(DialogInterface dialog, int whichButton)
		                    {
		                    	starttime = Global.gametime - 1000;
		                    	state++;
		                    }
		                });
		            	if (Global.orient == 0)
		            		adb.setView(sv);
		            	else
		            		adb.setMessage(LevelData.lev[levnum].popup2);
		            	adb.show();
		            }
		        };
		        Global.UIHandler.post(addUIView);
			}
			else
			{
				state++;
			}
		}
		if (Global.gametime > starttime + 2000 && state == 5)
		{
			// Counts this start toward the two-start limit and saves it, so the popups stop after
			// the second start.
			if (Global.levelpopup[Global.level-1] < 2)
			{
				Global.levelpopup[Global.level-1]++;
				Prefs.SaveLevelPopups();
			}
			// The type 2 sign is removed when the go sound plays.
			sign2 = new Sign(2,levnum);
			state++;
		}
		if (Global.gametime > starttime + 3500 && state == 6)
		{
			state++;
			// Releases the game from the waiting state that the constructor set.
			Global.gameWorld.starts = 1;
			Audio.Play(Audio.RACE_GO);
			if (sign2 != null)
			{
				if (sign2.active == 1)
				{
					sign2.End();
				}
				sign2 = null;
			}
			if (sign != null)
			{
				if (sign.active == 1)
				{
					sign.End();
				}
				sign = null;
			}
			if (descsign != null)
			{
				if (descsign.active == 1)
				{
					descsign.End();
				}
				descsign = null;
			}
		}
		// 400 ms after the go sound, resets and shows the score and restarts the FPS count; End
		// then calls Destroy and starts the game's action.
		if (Global.gametime > starttime + 3900 && state == 7)
		{
			Global.gameWorld.score.Reset();
			Global.gameWorld.score.Show();
			Clock.GetFrameCount();
			Clock.StartFPSCount();
			state++;
			
			End();
		}
	}

	public void End()
	{
		Destroy();
		Global.gameWorld.StartAction();
	}

	/**
	 * Ends any sign that is still active and clears all three; setting active to 0 makes later
	 * Proc calls return at once.
	 */
	public void Destroy()
	{
		if (sign2 != null)
		{
			if (sign2.active == 1)
			{
				sign2.End();
			}
			sign2 = null;
		}
		if (sign != null)
		{
			if (sign.active == 1)
			{
				sign.End();
			}
			sign = null;
		}
		if (descsign != null)
		{
			if (descsign.active == 1)
			{
				descsign.End();
			}
			descsign = null;
		}
		active = 0;
	}
}

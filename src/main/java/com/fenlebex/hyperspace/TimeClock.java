/*
 * Counts down a millisecond game timer and draws its whole seconds as two digit sprites, with up
 * to three rising "+1" sprite animations. setTime and addTime fix an end time against
 * Clock.getTime(); each update call derives the time left, redraws only on a new whole second and
 * steps the "+1" counters that ExtraEffect arms. The sprites are static and made by the
 * constructor, which must run before SwitchOrientation. tdisprun shows Global.clocktime on
 * ImageViews and counts down the same extraEffect counters.
 */
package com.fenlebex.hyperspace;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

// Class to display and update the timer clock
public class TimeClock 
{
	static Sprite2DElement digitSprite1, digitSprite2, digitSprite3, digitSprite4;
	static Sprite2DElement[] plusOneSprites		= new Sprite2DElement[3];
	
	int hidden,time; long endtime; 
	/**
	 * charwid is the unscaled digit spacing, 75 when Global.orient is 0 and 112 otherwise; left
	 * sits half a spacing left of 500, e.g. 500 - 37 = 463. The constructor and SwitchOrientation
	 * recompute these.
	 */
	static int charwid = 0, wid = 0, left = Res.WidthScale(500 - charwid / 2), down = Res.HeightScale(250);
	static int cw = Res.WidthScaleP(100), ch = Res.WidthScaleP(100);

	Text text; 
	Drawable dot, colon, blank, plusone;
	int hide = 0;
	int FrozenTimeLeft = 0;
	ImageView[] digitViews	= new ImageView[5];
	ImageView[] plusOneViews = new ImageView[3];
	Drawable[] drawable	= new Drawable[13];
	static int pone_y = 94;
	RelativeLayout.LayoutParams[] play = new RelativeLayout.LayoutParams[3];
	int[] extraEffect = new int[3];
	String txt;

	public TimeClock( int x, int y, int w, int h )
	{
		txt = new String();
		if( hide == 1 ) return;
		
		charwid = 0;
		if( Global.orient == 0 )
			charwid = 75;	
		else
			charwid = 112;

		wid  = Res.WidthScale( charwid);
		left = Res.WidthScale(500 - charwid / 2);
		down = Res.HeightScale(230);
        if( Global.orient == 0 )
        	down = Res.HeightScale(140);
		
		cw = Res.WidthScaleP(100);
		ch = Res.WidthScaleP(100);
		
		// TEX_TIMEDIGIT + 2 is the texture for digit 0, as the indexing in setTimeDisplay shows;
		// both digits stay inactive until setTimeDisplay first runs.
		digitSprite1 = Global.gameWorld.mSprite2D.newSprite( Global.TEX_TIMEDIGIT + 2, left, 			down, cw, ch); 
		digitSprite2 = Global.gameWorld.mSprite2D.newSprite( Global.TEX_TIMEDIGIT + 2, left + wid, 	down, cw, ch);
		digitSprite1.active = 0;
	    digitSprite2.active = 0;
		
	    int num;
		if( Global.orient == 0 )
			num = 40;
		else
			num = 60;
		
	    int space = Res.WidthScale( num );
	    int cw2 = cw * 2;
	    int ch2 = ch;
	    cw2 = cw2 * 3/4;
	    ch2 = ch2 * 3/4;	
		
		plusOneSprites[0] = Global.gameWorld.mSprite2D.newSprite( Global.TEX_PLUSONE, left + wid - space, down, cw2, ch2);
		plusOneSprites[1] = Global.gameWorld.mSprite2D.newSprite( Global.TEX_PLUSONE, left + wid - space, down, cw2, ch2);
		plusOneSprites[2] = Global.gameWorld.mSprite2D.newSprite( Global.TEX_PLUSONE, left + wid - space, down, cw2, ch2);
		
		plusOneSprites[0].active = 0;
		plusOneSprites[1].active = 0;
		plusOneSprites[2].active = 0;
		
		if( Global.orient == 0 )
		{
			plusOneSprites[0].x -= 4;
			plusOneSprites[1].x -= 4;
			plusOneSprites[2].x -= 4;		
		}
		
		extraEffect[0] = 0;
		extraEffect[1] = 0;
		extraEffect[2] = 0;
	}
	
	static void SwitchOrientation()
	{
		charwid = 0;
		if( Global.orient == 0 )
			charwid = 75;	
		else
			charwid = 112;

		wid  = Res.WidthScale( charwid);
		left = Res.WidthScale(500 - charwid / 2);
		down = Res.HeightScale(230);
        if( Global.orient == 0 )
        	down = Res.HeightScale(140);
		
		cw = Res.WidthScaleP(100);
		ch = Res.WidthScaleP(100);

	    digitSprite1.x = left;
	    digitSprite1.y = down;
	    digitSprite2.x = left + wid;
	    digitSprite2.y = down;
		
	    int num;
		if( Global.orient == 0 )
			num = 40;
		else
			num = 60;
	    int space = Res.WidthScale( num );
	    
	    plusOneSprites[0].x = left + wid - space;
	    plusOneSprites[0].y = down;
	    plusOneSprites[1].x = left + wid - space;
	    plusOneSprites[1].y = down;
	    plusOneSprites[2].x = left + wid - space;
	    plusOneSprites[2].y = down;
	}
	
	public void ClearBonus()
	{
		if( hide == 1 ) return;	
		
		extraEffect[0] = 0;
		extraEffect[1] = 0;
		extraEffect[2] = 0;
		plusOneSprites[0].active = 0;
		plusOneSprites[1].active = 0;
		plusOneSprites[2].active = 0;
	}
	
	public void setTime( int time )
	{
		FrozenTimeLeft = 0;
		this.time = time;
		endtime = Clock.getTime() + time;
		setTimeDisplay( time );
	}

	public void ExtraEffect()
	{
		if( hide == 1 ) return;	
		
		if( extraEffect[0] == 0 )
			extraEffect[0] = 27;
		else if( extraEffect[1] == 0 )
			extraEffect[1] = 27;
		else if( extraEffect[2] == 0 )
			extraEffect[2] = 27;
	}
	
	/**
	 * Adds to this.time, which holds the time left as last computed by update or getTimeLeft, and
	 * rebuilds the end time from it; the 99995 ms cap keeps the display at 99 seconds or less.
	 */
	public void addTime( int time )
	{
		this.time += time;
		if( this.time > 99995 )
			this.time = 99995;
		endtime = Clock.getTime() + this.time;
		setTimeDisplay( this.time );
	}
	
	/**
	 * Shows Global.clocktime as tens, units, a dot and tenths of seconds, e.g. 12345 ms gives 1,
	 * 2, dot, 3.
	 */
	Runnable tdisprun = new Runnable()
    {
    	public void run() 
    	{
    		int time = Global.clocktime;
    		
	    	int digit = (time / 1000) / 10;
	    	digitViews[0].setImageDrawable(drawable[0 + digit]);
	    	digit = (time / 1000) % 10;
	    	digitViews[1].setImageDrawable(drawable[0 + digit]);
	    	digitViews[2].setImageDrawable(dot);
	    	digit = (time / 100) % 10;
	    	if( digit < 0 || digit > 9 )
	    	{
	    		Log.d( "w","---SHIT DIGIT TIMECLOCK IS " + digit + " clocktime:" + Global.clocktime );
	    	}
	    	digitViews[3].setImageDrawable(drawable[0 + digit]);
	    	
	    	for( int i=0;i<3;i++ )
	    	{
	    		if( extraEffect[i] > 0 )
	    		{
	    			if( extraEffect[i] == 27 )
	    			{
		        		play[i].topMargin = 85;
		        		if( Global.orient == 0 )
		        			play[i].topMargin -= 68;
	   	    			
		        		plusOneViews[i].setVisibility( View.VISIBLE );
	   	    			plusOneViews[i].setAlpha( 255 );
	    			}
		        	extraEffect[i]--;
		        	
	        		// From 25 down, the view's top margin falls by one per run (84 to 59) and its
	        		// alpha is the count times 10 (250 to 0); at 0 the view is hidden.
	        		if( extraEffect[i] <= 25 )
		        	{
		        		play[i].topMargin = 59 + extraEffect[i];
		        		if( Global.orient == 0 )
		        			play[i].topMargin -= 68;
	    				plusOneViews[i].setAlpha( extraEffect[i] * 10 );
	    				
	    				if( extraEffect[i] <= 0 )
	    					plusOneViews[i].setVisibility( View.INVISIBLE );
		        	}
	    		}    	
	    	}
    	}
    };
    
    /**
     * Whole seconds pick the textures, e.g. 34500 ms gives 34: tens TEX_TIMEDIGIT + 2 + 3, units
     * TEX_TIMEDIGIT + 2 + 4. Negative times show 00, and nothing changes while hidden.
     */
    public void setTimeDisplay( int time )
	{
		if( hide == 1 ) return;	
		
		if( time < 0 )
			time = 0;
		
		if( hidden == 1 )
			return;
	    
	    digitSprite1.changeTexture( Global.TEX_TIMEDIGIT + 2 + time / 1000 / 10 );
	    digitSprite2.changeTexture( Global.TEX_TIMEDIGIT + 2 + time / 1000 % 10 );
		    
	    digitSprite1.active = 1;
	    digitSprite2.active = 1;
	}
	
	public void destroy()
	{			

	}
	
	/**
	 * Stores the time left without stopping the clock; only setTime clears it and AddFrozenTime
	 * adds to it.
	 */
	public void FreezeTimeLeft()
	{
		FrozenTimeLeft = getTimeLeft();
	}
	
	public int GetFrozenTimeLeft()
	{
		return FrozenTimeLeft;
	}
	
	public void AddFrozenTime( int num )
	{
		FrozenTimeLeft += num;		
	}

	public int getTimeLeft()
	{
		time = (int)(endtime - Clock.getTime() );
		return time;
	}
	
	int lastSecs = 0;
	
	public int update()
	{
		time = (int)(endtime - Clock.getTime() );
		  
		int timesecs = time / 1000;
		// Integer division truncates toward zero, so -999 to 999 ms all count as 0 seconds. The
		// low-time sound plays on each change of second at 5 or below, e.g. 6 to 5, and keeps
		// playing once per second after expiry.
		if( timesecs != lastSecs )
		{
			setTimeDisplay( time );
			if( timesecs <= 5 )
				Audio.Play( Audio.TIME_LOW );
		}
		
		lastSecs = timesecs;
    	
    	for( int i=0;i<3;i++ )
    	{
    		if( extraEffect[i] > 0 )
    		{
    			// A newly armed slot appears at pone_y with the first frame; after the decrement
    			// the count is 26, so it holds that spot for one call before moving.
    			if( extraEffect[i] == 27 )
    			{
	        		plusOneSprites[i].changeTexture( Global.TEX_PLUSONE );
		        	plusOneSprites[i].y = pone_y;
	        		if( Global.orient == 0 )
	        			plusOneSprites[i].y -= 67;
	        		
	        		plusOneSprites[i].active = 1;
    			}
	        	extraEffect[i]--;	// frame count from 26-0
	        	
        		if( extraEffect[i] <= 25 )
	        	{
	    	    	// Below 19 the frame advances every two calls: 18 gives TEX_PLUSONE + 0, 17
	    	    	// gives + 1, and 0 gives + 9.
	    	    	if( extraEffect[i] < 19 )
	    	    		plusOneSprites[i].changeTexture( Global.TEX_PLUSONE + (19-(extraEffect[i])) / 2 );

        			// Rises one unit per call, from pone_y - 1 at 25 to pone_y - 26 at 0; at 0 the
        			// slot goes inactive and is free for ExtraEffect again.
        			plusOneSprites[i].y = pone_y - 26 + extraEffect[i];
	        		if( Global.orient == 0 )
	        			plusOneSprites[i].y -= 67;
	        		
	    			if( extraEffect[i] <= 0 )
	    				plusOneSprites[i].active = 0;
	        	}
    		}    	
    	}
		return time;
	}

	/**
	 * Setting hidden makes setTimeDisplay, and so update, leave the digits off until Show.
	 */
	public void Hide()
	{
		if( hide == 1 ) return;	
		
		hidden = 1;

	    digitSprite1.active = 0;
	    digitSprite2.active = 0;
	}
	
	public void Show()
	{
		hidden = 0;
		setTimeDisplay( time );
	}
}

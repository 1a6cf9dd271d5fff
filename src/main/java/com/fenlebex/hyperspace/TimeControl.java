/*
 * Raises Global.timespeed in SlowStart and eases it back to its base over 1300 ms of
 * Global.gametime. Proc must run repeatedly to do the easing and to fade the ball glow (glowpower
 * 1000 down to 0). Reset restores the base value at once.
 */
package com.fenlebex.hyperspace;

public class TimeControl 
{
	static final int SlowStart_length	  = 1300;
	static final float SlowStart_factor	  = 0.3f;	// 0 is a complete stop (not allowed)
	
	static int timespeed_save;
	static int timespeed;
	static int normal_speed_time;
	
	static void SlowStart()
	{
		timespeed_save = (int)(Global.timespeed_base * Global.GAME_RATE);
		normal_speed_time = Global.gametime + SlowStart_length;
		
	    // At the start timefac is 0, so speedfac is 0.3 and timespeed becomes 1 / 0.3, about 3.33
	    // times the base; halfway it is 1 / 0.65, about 1.54 times; at the end it is 1 times.
	    float timefac = (SlowStart_length - (normal_speed_time - Global.gametime)) / ((float)SlowStart_length);
	    float speedfac = SlowStart_factor + ((1.0f - SlowStart_factor) * timefac);
	    speedfac = 1.0f / speedfac;
	    Global.timespeed = (int)(timespeed_save * speedfac);
	}

	static void Proc()
	{
		if( normal_speed_time > Global.gametime )
		{
			float timefac = (SlowStart_length - (normal_speed_time - Global.gametime)) / ((float)SlowStart_length);
			Global.ball.glowpower = (int) (1000*(1.0f -timefac));
			
			float speedfac = SlowStart_factor + ((1.0f - SlowStart_factor) * timefac);
			speedfac = 1.0f / speedfac;
			Global.timespeed = (int)(timespeed_save * speedfac);						
		}
		else
		{
			Global.timespeed = (int)(Global.timespeed_base * Global.GAME_RATE);
			
			if( Global.ball.dropping == 0 )
			{
				Global.ball.glowtype = 0;
			}
		}      
	}
	
	static void Reset()
	{
		Global.timespeed = (int)(Global.timespeed_base * Global.GAME_RATE);
		timespeed_save = Global.timespeed;
	}
}

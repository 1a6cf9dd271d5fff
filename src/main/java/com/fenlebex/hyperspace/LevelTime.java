/*
 * Runs an end-of-level countdown: the constructor shows a sign, plays the out-of-time sound and
 * stops world action, and Proc, called repeatedly, ends the game once Global.gametime passes 3500
 * units beyond creation.
 */
package com.fenlebex.hyperspace;

public class LevelTime
{
	long starttime, endtime;
	int state = 0;
	int active;
	int levnum;
	Sign sign;
	
	public LevelTime( int _levnum )
	{
		sign = new Sign( 3, 0 );
		Audio.Play( Audio.OUT_OF_TIME );
		levnum = _levnum;
		endtime = Global.gametime + (3500 );
		starttime = Global.gametime;
		active = 1;
		Global.gameWorld.inAction = 0;
	}
	
	public void Proc()
	{
		if( active != 0 && (endtime < Global.gametime ) )
			End();
	}
	
	public void End()
	{
		// Destroy runs first, so the sign is ended and active is 0 before endGame and the menu
		// thread start.
		Destroy();
		Global.gameWorld.endGame();
		Global.gameWorld.menu.activate_thread();
	}
	
	public void Destroy()
	{
		if( sign != null )
		{
			if( sign.active == 1 )
				sign.End();
			sign = null;
		}
		active = 0;
	}
}

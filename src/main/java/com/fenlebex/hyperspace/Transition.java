/*
 * Runs the white wipe between menu and play or between levels. start records the transition type,
 * plays the whiteout sound and starts the first flash; signal then handles the two wipe signals
 * according to that recorded type. SIGNAL_WIPEDONE sets up the game or the next level and starts
 * the second flash. SIGNAL_WIPEDONE2 restores the bottom bar and takes screenRect off topView. All
 * of these are skipped while the menu or options menu is active, except the MENU2GAME first wipe.
 * Before any start, type is 0 and signals do nothing.
 */
package com.fenlebex.hyperspace;

public class Transition
{
	final static int SIGNAL_WIPEDONE = 10;
	final static int SIGNAL_WIPEDONE2 = 11;
	
	final static int MENU2GAME = 1;
	final static int NEXTLEVEL = 2;
	
	static int timebase;
	static int type, state;
	
	static void start( int transtype )
	{
		type = transtype;
		timebase = Global.gametime;
		
		if( type != NEXTLEVEL )
			Global.mainActivity.StartFlashA();
		
		Audio.Play( Audio.WHITEOUT );
		
		if( type == MENU2GAME )
			Global.GL_Render = 0;
		
		if( type == NEXTLEVEL )
		{
			// For a new level the first flash starts on the UI handler after screenRect is added.
			// The add happens only when addSC is 1, and addSC is then set to 0 so a later removal
			// knows the view is in place.
			Runnable addUIView = new Runnable()
			{
				public void run()
				{
					if( Global.addSC == 1 )
					{
						Global.mainActivity.topView.addView(Global.mainActivity.screenRect);
					    Global.mainActivity.screenRect.bringToFront();					    
					}

					Global.addSC = 0;
					
					Global.mainActivity.StartFlashA();
				}
			};
			Global.UIHandler.post(addUIView);
		}
	}
	
	static void signal(int sigtype)
	{		
		switch( type )
		{
			case MENU2GAME:
			{
				switch( sigtype )
				{
					case SIGNAL_WIPEDONE:
						Global.gameWorld.menu.deactivate_thread(1);
						Global.gameWorld.mode = GameWorld.MODE_PLAY;
						Global.gameWorld.gStartGame = 1;
						
						Global.GL_Render = 1;
						
						Global.timeClock.ClearBonus();
					    Global.gameWorld.SetTimerClock();
					    Global.gameWorld.timeClock.Show();
					    
						Global.stopback = 0;
					    
					    // Fully transparent black, since the alpha in the top byte is 0.
					    Global.mainActivity.darkview.setBackgroundColor(0 << 24 | 0 << 16 | 0 << 8 | 0);
						Global.mainActivity.StartFlashB();
						
						Global.mainActivity.menuPause = false;
						
						if( Global.gameWorld.menu.hstable != null )
						{
							Global.gameWorld.menu.hstable.Destroy();
							Global.gameWorld.menu.hstable = null;
						}
						
						break;
						
					case SIGNAL_WIPEDONE2:
						Global.stopback = 0;
						if( Global.gameWorld.menu.active != 1 && Global.gameWorld.optionsmenu.active != 1 )
						{
							Runtime.getRuntime().gc();
							Global.gameWorld.score.showBottomBar();
						
							Global.mainActivity.topView.removeView(Global.mainActivity.screenRect);
							Global.addSC = 1;
						}
						break;
				}
				break;
			}
			
			case NEXTLEVEL:
			{
				switch( sigtype )
				{
					case SIGNAL_WIPEDONE:
						Global.stopback = 0;
						if( Global.gameWorld.menu.active != 1 && Global.gameWorld.optionsmenu.active != 1 )
						{
							if( Global.hstable != null )
							{
								Global.hstable.Destroy_thread();
								Global.hstable = null;
							}
							Global.GL_Render = 1;
							Global.gameWorld.newLevel( Global.level );
						    Global.gameWorld.score.Hide();
							Global.timeClock.ClearBonus();
				    	    Global.gameWorld.SetTimerClock();
				    	    Global.gameWorld.timeClock.Show();
					    	Global.mainActivity.StartFlashB();
						}
						break;
						
					case SIGNAL_WIPEDONE2:
						Global.stopback = 0;
						if( Global.gameWorld.menu.active != 1 && Global.gameWorld.optionsmenu.active != 1 )
						{	
							Global.gameWorld.score.showBottomBar();
							
							// The removal is posted and, like the add in start, guarded by addSC,
							// so it runs only if the view was added.
							Runnable addUIView = new Runnable()
							{
								public void run()
								{	
									if( Global.addSC == 0 )
										  Global.mainActivity.topView.removeView(Global.mainActivity.screenRect);

									Global.addSC = 1;
								}
							};
							Global.UIHandler.post(addUIView);
						}
						break;
				}
				break;
			}
		}
	}
}

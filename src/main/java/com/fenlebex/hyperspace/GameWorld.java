/*
 * Runs the game's top level. The constructor restores tilt calibration, finished levels, level and
 * difficulty from saved preferences. It then builds the ball, board, sprite engine and
 * start/finish signs, and leaves the game paused behind the main menu. drawFrame is the per-frame
 * loop: it handles deferred work, advances overlays, menus and world objects, renders a 2D
 * background, the 3D scene and a 2D overlay, and leaves a perspective frustum for the next frame.
 * Most state is shared through Global's static fields. Requests made elsewhere (preloadLevel,
 * endGame, gStartGame) are only flags here; drawFrame carries them out on its next call.
 */
package com.fenlebex.hyperspace;

import android.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

import org.apache.http.client.ClientProtocolException;

public class GameWorld {

	/*
	 * This class contains all the top
	 * level function calls for running the Hyperspace game.
	 * 
	 */
	
	
	Menu					menu;					// Menu System..
	
	Ball 					ball;					//	The bouncing ball
	GameBoard				gameBoard;				//	Tile properties etc.
	GameBoard 				mGrid;					//  3D tile array control
	Sprite2D				mSprite2D;				//  plug-in sprite function
	AlertDialog				loadingDialogue = null;	
	Text					fps_text;				//  font sprites for fps
	/**
	 * Set to 1 only by StartAction and reset to 0 by newLevel and endGame; while 1, drawFrame
	 * feeds the controller into the ball, runs object logic and counts the clock down.
	 */
	int						inAction = 0;			//	At title or in-game?
	int						drawingMenu = 0;		//  Menu on/off
	/**
	 * Set by newLevel when the level carries the reverse flag or difficulty is 5; it is not read
	 * in this class.
	 */
	int						ReverseLevel = 0;		//  For running level reversed.
	
	Vertex 					cam;
	TimeClock				timeClock;
	/**
	 * Level number requested by preloadLevel; drawFrame loads it on its next call and resets this
	 * to 0, so 0 means no load is pending.
	 */
	int						loadLevel=0;
	int						loadingLevel=0;
	int						testcount=0;
	
	int						framecount=0;
	/**
	 * Set to 1 by newLevel, and to 0 by endGame and at the end of the constructor; it gates
	 * jumping, creation of the level-end overlay and what the back key does.
	 */
	int						gamePlaying=0;
	
	int						rain=0;
	int						b_levelText=0;
	int						b_levelCompleteMsg=0;
	/**
	 * When something sets this to 1, drawFrame calls startGame once and clears it, so the game
	 * starts on the rendering thread.
	 */
	int						gStartGame=0;

	Global					global;
	Flag					flag;
	Score					score;
	
	public int					levelPlayed=0;
	
	/**
	 * Raised by endGame so that the next drawFrame destroys all signs and hides the clock, then
	 * clears it.
	 */
	int						destroysigns=0;
	
	Rect					rect;
	
	/**
	 * The start sign is drawn only while starts is 1; this class never assigns it.
	 */
	int						u=0, starts=0;
	
	int						zz=0;
	
	int						dir=0,ang=0;
	
	
	
	Sprite					endsign,endsign2,startsign,startsign2;
	Circle 					c2,c1;
	
	LevelStart				levelstart;
	LevelTime				leveltime;
	LevelEnd				levelend;
	
	Sprite2DElement			kspr;
	
	Sprite2DElement			kspr2;
	
	Sprite2DElement			kspr3;

	int						camera_radius = 131072;
	int						goff;
	
	Menu 					optionsmenu; 
	
	int						baro_max, baro_min;
	
	Sprite2DElement			spr;
	Sprite2DElement 		barometer_circle_x,barometer_circle_y,barometer_back;
	
	String					fps_string = new String();
	int						koff=0;
	int 					gridbase_y;
	int						raincount=0;
	
	// The following allows different parts of the game to be drawn or activated
	
	int						mode;
	static final int		MODE_MENU = 1;
	static final int		MODE_PLAY = 2;
	static final int		MODE_ZERO = 3;
	
	int 					active=0;
	
	/**
	 * Scales the near-plane distance passed to glFrustumf at the end of drawFrame.
	 */
	float frustum = 1.2f;
	
	int doLog=0;

	private float mAngle;
	
	private Sprite mSprite;

	private Rainbows rainbows;
	
	public GameWorld() {
		
		// KD
		if (Global.kd2==1) Comm.Log("[5][15 0]");
		
		gStartGame=0;
		
		// Used to access instance from other classes
		Global.gameWorld = this;
		
		// Both limits divide Ball's static speed bounds by 128 and subtract the same offset, so
		// their difference is the speed range divided by 128.
		baro_max = Ball.MAX_YSPEED / 128 - 1835008;
		baro_min = Ball.MIN_YSPEED / 128- 1835008;
		
		
		// Read in Tilt and level_done data from Prefs
		
		// Calibrate
		String Tilt = Prefs.LoadString("Tilt");
		if (Tilt!=null && Tilt!="") {
			Controller.CalibrateTilt(Integer.parseInt(Tilt));
		}

		// Which levels have been done by the player
		String levels_done = Prefs.LoadString("levels_done");
		
		// The saved value holds comma-separated integers and is parsed only when it is at least 7
		// characters long. For example, "1,1,0,0" fills slots 0 to 3 and zeroes slots 4 and 5. Any
		// shorter value resets all six slots, and a token that is not a number makes
		// Integer.valueOf throw.
		if (levels_done.length()>=7) {
			String [] levels_done_l = levels_done.split(",");
			
			int q=0;
			for (String m:levels_done_l) {
				Global.levels_done[q]=Integer.valueOf(m);
				q++;
			}
			while (q<=5) {
				Global.levels_done[q]=0;
				q++;
			}
		} else {
			Global.levels_done[0]=0;
			Global.levels_done[1]=0;
			Global.levels_done[2]=0;
			Global.levels_done[3]=0;
			Global.levels_done[4]=0;
			Global.levels_done[5]=0;
		}
		
		// KD
		if (Global.kd2==1) Comm.Log("[5][15 1]");
		
		// Level 
		String level = Prefs.LoadString("level");
		
		// With no saved level, the game starts at level 1 on difficulty 2. Otherwise a level below
		// 1 falls back to 1, and difficulty is read only on this branch, with an empty or
		// non-positive value becoming 2.
		if (level=="" || level==null) {	
			Global.level = 1;	
			Global.difficulty = 2;
		} else {
			int temp = Integer.parseInt(level);
			if (temp>0)
				Global.level = temp;
			else 
				Global.level = 1;
			
			String diff = Prefs.LoadString("difficulty");
			if (diff=="" || diff==null) {
				diff="2";
			}
			temp = Integer.parseInt(diff);
			if (temp > 0) {
				Global.difficulty = temp;
			} else {
				Global.difficulty = 2;
			}
			
		}
		
		// Must follow the difficulty restore, because newLevel and SetTimerClock below scale by
		// GAME_RATE.
		SetGameRate();
		
		Global.GL_Render = 1;
		
		// Init other main classes
		cam = new Vertex();
		
		// Circular Collision ranges
		c1 = new Circle(69632,65536,4096);
		c2 = new Circle(65536,65536,4096);
		
		BlockControl.reset();
				
		menu = new Menu_Main();				
		optionsmenu = new Menu_Options();
		
		// Create the ball
		ball = new Ball();
		Global.ball = ball;
		
		// KD
		if (Global.kd2==1) Comm.Log("[5][15 2]");
		
		ball.y = 4096;
		
		// Create the level grid
		
		mGrid = new GameBoard(ball);	
		gameBoard = mGrid;
		Global.gameBoard = mGrid;
		
		// Loads the restored level's board before newLevel; newLevel skips LoadObjects on its
		// first call and relies on this load.
		gameBoard.Load(Global.level);
		
		// Set global uses
		Global.mGrid = mGrid;
		ball.board = mGrid;
				
		// The 2D Sprite Engine
		mSprite2D = new Sprite2D();
		Global.sprite2D = mSprite2D;
	 	
		Global.timeClock = new TimeClock(120,100,28,28);
		
		timeClock = Global.timeClock;	
		
		kspr = new Sprite2DElement(null,160,240,512,512,Global.TEX_SPACE);
		kspr2 = new Sprite2DElement(null,160,240,320,480,Global.TEX_EXPLOSION+2);
		kspr3 = new Sprite2DElement(null,160,240,320,320,Global.TEX_JUMPPANEL);
		
		// Each sign pairs a plain sprite, drawn with a rainbow texture, with a text sprite.
		// startsign and endsign select different rows of the start/finish texture through
		// setUVRow.
		startsign2 = new Sprite(null,0,425984,0,Global.BLOCKSIZE_X * 3,Global.BLOCKSIZE_Y);
		startsign = new Sprite(null,0,425984,0,Global.BLOCKSIZE_X * 3,Global.BLOCKSIZE_Y);
		startsign.setUVRow(49152,65536);
		
		endsign2 = new Sprite(null,0,425984,0,Global.BLOCKSIZE_X * 3,Global.BLOCKSIZE_Y);
		endsign = new Sprite(null,0,425984,0,Global.BLOCKSIZE_X * 3,Global.BLOCKSIZE_Y);
		endsign.setUVRow(0,16384);
		
		// KD
		if (Global.kd2==1) Comm.Log("[5][15 3]");
			
		score = Global.score;	
		// With menuPause true, newLevel creates no LevelStart overlay, so nothing is announced
		// while the menu is up.
		Global.mainActivity.menuPause = true;
		Global.mainActivity.menuPauseDone = -1;
		newLevel(Global.level);
		gamePlaying = 0;
		// Same start position and controller hold as the deferred-load block in drawFrame; change
		// both together.
		Global.ball.y = 368640+Global.BLOCKSIZE_Y*2;
		Global.ball.x = 0;
		Global.ball.z = Global.ball.height / 2;
		Global.ball.SetShadow();
		Controller.hold=1;
		Controller.vx = 255;
		Controller.vy = 0;
		Global.gameWorld.drawingMenu=0;
		
		Global.gameWorld.mode = MODE_PLAY;
		
		Global.GL_Render = 1;
		
		timeClock.Hide();
		Global.score.Hide();
		
		// KD
		if (Global.kd2==1) Comm.Log("[5][15 4]");
		
		// Start with the Menu
		menu.activate_thread();
		
		
		Clock.New();
		
		// KD
		if (Global.kd2==1) Comm.Log("[5][15 5]");

	}
	
	/**
	 * Maps difficulty 1, 2, 3, 4 and 5 to a rate of 1.15, 1, 0.86, 0.73 and 1. Any other value
	 * keeps the previous GAME_RATE.
	 */
	void SetGameRate() {
		
		if (Global.difficulty==1) {
			Global.GAME_RATE = 1.15f;
		} 
		if (Global.difficulty==2) {
			Global.GAME_RATE = 1;
		} 
		if (Global.difficulty==3) {
			Global.GAME_RATE= 0.86f;
		} 
		if (Global.difficulty==4) {
			Global.GAME_RATE = 0.73f;
		}
		if (Global.difficulty==5) {
			Global.GAME_RATE=1;
		}
		
		// GAME_RATE_NOLOW caps the rate at 1, so difficulty 1 gets 1.15 here and 1 there.
		if (Global.GAME_RATE<=1) {
			Global.GAME_RATE_NOLOW = Global.GAME_RATE;
		} else {
			Global.GAME_RATE_NOLOW = 1;
		}

		
	}
	
	/**
	 * Runs through gStartGame inside drawFrame. Clearing menuPause before newLevel is what lets
	 * newLevel create the LevelStart overlay.
	 */
	void startGame() {

		score = Global.score;
		score.Reset();
		
		timeClock = Global.timeClock;
		
		// Main Menu pause allows level start/end messages
		Global.mainActivity.menuPause = false;
		
		newLevel(Global.level);	
		
	}
	
	/**
	 * Returns to the paused menu state: it stops looping audio, drops the high-score table, hides
	 * the score and removes overlays. levelstart and levelend are removed only while still active,
	 * and leveltime always. Signs are torn down on the next frame through destroysigns.
	 */
	void endGame() {		
		
		Global.mainActivity.menuPause = true;
		Global.mainActivity.menuPauseDone = -1;
		Controller.hold = 0;
		
		Global.gameWorld.drawingMenu = 0;
		
		Audio.StopLoops();
		
		if (Global.hstable!=null) {
			Global.hstable.Destroy_thread();
			Global.hstable = null;
		}
		
		if (score!=null) score.Hide();
		
		gamePlaying=0;
		
		if (levelstart!=null) 
			if (levelstart.active == 1) {
				levelstart.Destroy();
				levelstart = null;
			}
		if (levelend!=null) 
			if (levelend.active == 1) {
				levelend.Destroy();
				levelend = null;
			}
		
		if (leveltime!=null) {
			leveltime.Destroy();
			leveltime = null;
		}
		
		destroysigns = 1;
		
		inAction = 0;
	
	}
	
	/**
	 * Enters play proper: drawFrame starts driving the ball and the countdown, and the clock is
	 * refilled for the current level.
	 */
	void StartAction() {
		
		// In game Mode 
		inAction = 1;
		
		Global.touristMode = 0;
		SetTimerClock();
	
	}

	/**
	 * Scales the level's time by GAME_RATE. Example with time 30000 on difficulty 3: 30000*0.86 =
	 * 25800, rounded down to 25000, plus 1 = 25001, and the clock gets 25901. On difficulty 2 the
	 * same level gets 30900.
	 */
	void SetTimerClock() {
		int t = (int)(LevelData.lev[Global.level].time * Global.GAME_RATE);

		// Round time down to the last whole second, except on difficulty 2
		if (Global.difficulty!=2) {
			t -= t % 1000;
		}
		
		if (Global.difficulty==3) {
			t += 1;
		} 
	else if (Global.difficulty==4) {
			t += 2;
		} 
	else
		if (Global.difficulty==1) {
			t += 2;
	}
		
		// The cap applies before the 900 is added, so the clock never starts above 99900.
		if (t>99000) t = 99000;
			
		timeClock.setTime(t+900);
	}
	
	/**
	 * Only records the request and shows a dialog; drawFrame does the actual load on its next call
	 * and dismisses this dialog. Dismissing any earlier dialog first keeps a single one open.
	 */
	void preloadLevel(int levnum) {
		if (Global.kd==1) Comm.Log("[1 0] " + levnum);
		Global.level = levnum;
		
		if (loadingDialogue!=null) loadingDialogue.dismiss();
		
		if (Global.kd==1) Comm.Log("[1 0.1] " + Global.context);
		loadingDialogue = new AlertDialog.Builder(Global.context)
		.setTitle("Loading level...").show();	
		
		loadLevel = levnum;	
		// loadingLevel is not read in this class.
		loadingLevel = 2;
		if (Global.kd==1) Comm.Log("[1 0.2]");
	}
	
	
	/**
	 * Copies the level's physics from LevelData into the ball and Global, then resets timers,
	 * clock, camera and ball. BALL_RELATIVE_SPEED scales by the rate: on difficulty 4, 2560*0.73 =
	 * 1868.8 truncates to 1868.
	 */
	void newLevel(int levnum) {
		
		// Level setup
		
		if ((LevelData.lev[levnum].flags & LevelData.FLAGS_REVERSE)>0 || Global.difficulty == 5) {
			ReverseLevel  = 1;
		} else {
			ReverseLevel = 0;
		}
		
		ball.onBlue = 0;
		
		// TimeControl
		TimeControl.Reset();
		
		Ball.BALL_RELATIVE_SPEED = (int)(2560.0f * Global.GAME_RATE);
		
		Global.gameWorld.ball.MAX_YSPEED = LevelData.lev[levnum].max_speed;
		Global.gameWorld.ball.MIN_YSPEED = LevelData.lev[levnum].min_speed;
		Global.GRAVITY = LevelData.lev[levnum].gravity;
		
		Global.gameWorld.ball.JUMPSPEED = LevelData.lev[levnum].jump_power;
		Global.gameWorld.ball.num_jumps = LevelData.lev[levnum].jumps;
		
		Global.gameWorld.ball.RED_SPEED = LevelData.lev[levnum].red_speed;
		
		// The finish line sits in the middle of row GRID_Y-10; drawFrame tests the ball against
		// end_y for level end and for showing the end sign.
		Global.end_y = (Global.GRID_Y-10) * Global.BLOCKSIZE_Y + Global.BLOCKSIZE_Y/2;
		endsign.y = Global.end_y;
		endsign2.y = Global.end_y;
		
		goff=0;
		
		gameBoard.old_ball_vx=0;
		
		ball.ReverseDirection = 0;
		
		inAction=0;
		SetTimerClock();
		
		timeClock.Show();
		
		Global.level = levnum;
		
		// Objects are reloaded only from the second call onward; the first call uses the objects
		// from gameBoard.Load in the constructor.
		if (levelPlayed == 1) {
			// Set this ONLY if the level has been played already
			gameBoard.LoadObjects();
		}
	
		levelPlayed=1;
		
		gameBoard.furthest_y = 0;
		
		Clock.reset();
		
		ball.newLevel();
		
		gamePlaying = 1;
		b_levelText = 1;
		b_levelCompleteMsg = 0;

		
		// True only on the startGame path; the constructor and the deferred load leave menuPause
		// true, so they show no start overlay.
		if (Global.mainActivity.menuPause==false) {	
			levelend=null;
			levelstart = new LevelStart(levnum);
		}
		
		CameraMan.SetMode(CameraMan.MODE_FOLLOW);
		
	}
	
	/**
	 * Replays the current Global.level; it does not advance the level number.
	 */
	void levelComplete() {
		
		newLevel(Global.level);

	}
	

	void onBackButton() {
	}
	
	
	
	void onKey(int key) {
		
		
		switch(key) {
		case KeyEvent.KEYCODE_BACK:
			onBackButton();
			break;
			
	
		}
	}
	
	void timeIsLow() {
		
	}
	
	void timeOver() {
		
		if (levelend==null)
			leveltime = new LevelTime(0);
	
	}

	/**
	 * A tap jumps only while the main menu is inactive and a level is being played.
	 */
	public void onClick() throws ClientProtocolException, IOException
	{
		
		if (menu.active!=1 && gamePlaying==1) ball.Jump(true);
	}
	
	/**
	 * On back-key down during play, the game ends and the main menu opens, unless stopback or
	 * preview is set. Otherwise an open options menu closes back to the main menu. With no main
	 * menu the app quits. With the main menu active, a preview is stopped, or outside preview 3D
	 * rendering stops and the app quits. Only the two menu-switching paths return true.
	 */
	public boolean KeyInput(int keyCode, KeyEvent event) {
	    
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (gamePlaying==1) {
					if (Global.stopback==0) {
						if (Global.inPreview==0) {
							endGame();
							menu.activate();
							return true;
						}
					}
						
				} else {
					
					if (optionsmenu!=null && optionsmenu.active==1) {
							optionsmenu.deactivate(0);
							Global.gameWorld.menu.activate();
							return true;
					} else {
					
					if (menu==null) Global.mainActivity.Quit();
					else if (menu.active==1 ) { 
						
						if (Global.inPreviewMenu==1) {
							Menu_Main.StopPreview();
						} else {
							if (Global.inPreview!=1) {
								Global.End3D = 1;
								Global.GL_Render = 0;
								Global.mainActivity.Quit();
							}
						}
							
					}
					
					}
				}
				return false;

			default:
			break;
			}
			break;
			case KeyEvent.ACTION_UP:
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
			return false;
			}
			}
		return false;
	}
	
	/**
	 * Trackball input is only logged; it does not move the ball.
	 */
	public void onTrackball(int dir_x, int dir_y) {
		
		Log.d("w", "OTB!!");
		
	}
	
	/*
	 *  Main Drawing Function 
	 *  	Whole application loop is run from this point
	 */
	void drawFrame(GL10 gl) {
	
		// Sign teardown requested by endGame runs here, on the rendering thread.
		if (destroysigns==1) {
			Sign.DestroyAll();
			destroysigns = 0;
			timeClock.Hide();
		}
		
		// Requires loadingDialogue set by preloadLevel, because it is dismissed without a null
		// check. The ball and controller are then reset exactly as at the end of the constructor.
		if (loadLevel>0) {
			if (Global.kd==1) Comm.Log("[1 1] Changing level " + Global.level + " " + loadLevel);
			mGrid.Load(loadLevel);
			if (Global.kd==1) Comm.Log("[1 2] " + loadingDialogue);
			loadingDialogue.dismiss();
			if (Global.kd==1) Comm.Log("[1 3]");
			loadingDialogue = null;
			loadLevel = 0;
			
			
			menu.hstable.WaitMsg();
			if (Global.kd==1) Comm.Log("[1 4] " + Global.mainActivity);
			Global.mainActivity.menuPause = true;
			Global.mainActivity.menuPauseDone = 0;
			
			Global.ball.y = 368640+Global.BLOCKSIZE_Y*2;
			Global.ball.x = 0;
			Global.ball.z = Global.ball.height / 2;
			if (Global.kd==1) Comm.Log("[1 5]");
			Global.ball.SetShadow();
			if (Global.kd==1) Comm.Log("[1 6]");
			Controller.hold=1;
			Controller.vx = 255;
			Controller.vy = 0;
			Global.gameWorld.drawingMenu=0;
			if (Global.kd==1) Comm.Log("[1 7]");
		}
		
				
		// Cycles 0, 1, 2; it is not read in this class.
		raincount++;
		if (raincount>2) raincount=0;
		
		
		// Proc
		if (Global.hstable!=null) {
			Global.hstable.Proc();
		}
		
		// Level end check
		
		if ((Global.ball.y > (Global.end_y + 4096) && GameBoard.GetTileX(ball.x)>0) && GameBoard.GetTileX(ball.x)<4 || 
			Global.ball.y > (Global.end_y + 4096 + Global.BLOCKSIZE_Y)
			) {
			// The level ends once the ball passes end_y+4096 in tile columns 1 to 3, or one block
			// further in any column. Only one LevelEnd is made, and only while playing with a live
			// ball.
			if (levelend==null && gamePlaying==1 && ball.dead==0)
				levelend = new LevelEnd(Global.level);
		} 
		
		if (levelstart!=null) {
			levelstart.Proc();
		}
		
		if (leveltime!=null) {
			leveltime.Proc();
		}
		
		if (levelend!=null) {
			levelend.Proc();
		}
		
		// Process signs
		Sign.ProcAll();
		
		
		if (gStartGame==1) {
			Global.gameWorld.startGame();
			gStartGame = 0;
		}
		
		if (optionsmenu!=null && optionsmenu.active==1) 
			optionsmenu.Proc_thread();
		
		if (menu!=null && menu.active==1) 
			menu.Proc_thread();
		
		// These world updates run every frame, whether or not inAction is set.
		mGrid.ProcFall();
		
		BlockControl.ProcAll();
		
		AreaBounce.ProcAll();
		
		AreaRaise.ProcAll();
		
		c2.vx = 0;
		c2.vy = 0;
		c1.vx = 0;
		c1.vy = 256;
		
		// Audio proc
		Audio.Proc();
		
		// Proc and Render
		framecount++;
		
		Global.frametime = Clock.newFrame();
		
		// FPS
		if (Clock.SinceLastFPS()>5000) {
			
			int fcount = Clock.GetFrameCount();
		}

		// GL_Render gates every GL call; the quit path in KeyInput clears it.
		if (Global.GL_Render==1) {
			gl.glTexEnvx(8704, 3042, 32768);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
		             GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D,
		             GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			
			// This pass pushes a 320x480 orthographic projection with y growing downward. glOrthox
			// takes 16.16 fixed point, so the ±65536 depth range is ±1.0.
			if (mode==MODE_ZERO) {
				gl.glClear(GL10.GL_COLOR_BUFFER_BIT |
	                    GL10.GL_DEPTH_BUFFER_BIT);
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				gl.glMatrixMode(GL10.GL_PROJECTION);
				gl.glPushMatrix();
				gl.glLoadIdentity();
				gl.glOrthox(0, 320, 480, 0, -65536, 65536);
				
				gl.glDisable(GL10.GL_DEPTH_TEST);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA,
				           GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glEnable(GL10.GL_BLEND);
				
				mSprite2D.Draw(gl);
				
				gl.glEnable(GL10.GL_DEPTH_TEST);
				
				gl.glPopMatrix();
				
			}
			
			
			// Returning here also skips ball logic and the countdown below, so MODE_ZERO freezes
			// play.
			if (mode==MODE_ZERO) return;
			
			// Update TimeControl
			TimeControl.Proc();
			
			// Clear screen
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT |
	                    GL10.GL_DEPTH_BUFFER_BIT);
			
			gl.glBlendFunc(GL10.GL_SRC_ALPHA,
			           GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glPushMatrix();
			gl.glLoadIdentity();
			gl.glOrthox(0, 320, 480, 0, -65536, 65536);
			
			gl.glDisable(GL10.GL_DEPTH_TEST);
			
			
			// DRAW the Space Side Sprite Flying Points
			
			gl.glEnable(GL10.GL_TEXTURE_2D);
			
				gl.glDisable(GL10.GL_BLEND);	

			// Cycles 0 to 15; it is not read in this class.
			koff++;
			if (koff>15) koff=0;
			
			kspr.changeTexture(Global.TEX_SPACE);
			
			// GIR SHOW
			if (Global.level==Global.NUM_LEVELS && levelend!=null)
			{
				// On the last level after the end is reached, the background cycles through ten
				// textures, TEX_GIR to TEX_GIR+9.
				goff++;
				if (goff>9) goff=0;
				kspr.changeTexture(Global.TEX_GIR + goff);
			}
			
			// The background shifts with tilt: vx 255 puts it at x = 160+127 = 287. It uses last
			// frame's controller values because Controller.Proc runs after this.
			kspr.x = 160 + Controller.vx / 2;
			kspr.y = 240 + Controller.vy / 7;
			
			Controller.Proc();
			
			kspr.active = 1;
			kspr.Draw(gl,1);
			
			gl.glEnable(GL10.GL_BLEND);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			
			gl.glPopMatrix();
			gl.glBlendFunc(GL10.GL_SRC_ALPHA,
	           GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		}
	
		// Only during action does the controller move the ball. Objects update unless the camera
		// is tracking. Ball physics pauses while either menu is open or in tourist mode.
		if (inAction==1) 
		{
			
			ball.setVY(Controller.vy);
			
			ball.updateBallX(Controller.vx);
			
			doLog++;
			if (doLog>3) doLog=0;
			if (Global.kd==2 && doLog == 1) Comm.Log("[2 1] vx="+Controller.vx+" ballx=" + ball.x + " oy=" + Global.orient_y / 16 + " ox=" + Global.orient_x / 16 + " CENTRE " + Controller.RESET_CENTRE_Y);
			
			if (CameraMan.camera_mode!=CameraMan.MODE_TRACK) 
			{	
				Flag.ProcAll();
				Star.ProcAll();
				Monsta.ProcAll();
				Skull.ProcAll();
				Bomb.ProcAll();
			}
			
			mGrid.Proc(ball.x,ball.y);
			
			Global.gl = gl;
			
			if (menu.active==0 && optionsmenu.active==0 && Global.touristMode!=1) 
				ball.Proc();
		}
		
		
		// Draw order matters here. The grid is drawn with alpha test off and culling on; shadows,
		// stars, monsters, signs, skulls, bombs and the ball follow with alpha test above 0.001
		// and culling off; the 2D overlay comes last.
		if (Global.GL_Render==1) {
			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			
			// GRAPHICS ENGINE RELATED
			CameraMan.Proc(gl);	
			
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			
			gl.glDisable(GL10.GL_TEXTURE_2D);
			
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	
			gl.glActiveTexture(GL10.GL_TEXTURE0);
			
			gl.glEnable(GL10.GL_BLEND);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glEnable(GL10.GL_CULL_FACE);
	
			gl.glDisable(GL10.GL_ALPHA_TEST);
			
			// MAIN : DRAW GRID
			 
			 mGrid.draw(gl,CameraMan.grid_bounds_near,CameraMan.grid_bounds_far);
		
			
			gl.glAlphaFunc(GL10.GL_GREATER, 0.001f);
			gl.glEnable(GL10.GL_ALPHA_TEST);
			
			// SHADOW JOIN AND DRAW
			//
			gl.glDisable(GL10.GL_CULL_FACE);
			
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			gl.glEnable(GL10.GL_BLEND);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			
			ShadowGroup.Draw(gl,CameraMan.grid_bounds_near,CameraMan.grid_bounds_far);
			
			Star.DrawAll(gl);
			
			Monsta.DrawAll(gl);
			
			// The start sign shows only within the first ten block rows, and not while the menu
			// pause is on. rain steps 0 to 23 over the rainbow textures; the end sign advances the
			// same counter, so when both are visible it steps twice per frame.
			if (starts==1) {
				if (CameraMan.camera_y < Global.BLOCKSIZE_Y*10) {
					
					// DRAW START SIGN
					if (!Global.mainActivity.menuPause)
					{
						gl.glPushMatrix();
					
						gl.glTranslatex(startsign.x, startsign.y, startsign.z);
						gl.glRotatef(-90.0f, 1.0f, 0.0f, 0.0f);	 
						
						if (starts==1) {
							rain++;
							if (rain>23) rain=0;
							gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_RAINBOW2 + rain]);
							startsign2.Draw(gl);
							
							// Restore text
							
							gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_STARTFINISH]);
							
							// Drawing the text with depth test off keeps it on top of the rainbow
							// sprite at the same position.
							gl.glDisable(GL10.GL_DEPTH_TEST);
							startsign.Draw(gl);
							
						}
						
						gl.glEnable(GL10.GL_DEPTH_TEST);
						
						gl.glPopMatrix();
					}
				}
			}
	
			// The end sign appears once the ball comes within a fixed distance before end_y.
			if (ball.y>Global.end_y - 589824) {
				
				// DRAW END SIGN
				
				gl.glPushMatrix();
				gl.glTranslatex(endsign.x, endsign.y, endsign.z);
				gl.glRotatef(-90.0f, 1.0f, 0.0f, 0.0f);	 
				
				rain++;
				if (rain>23) rain=0;
				gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_RAINBOW2 + rain]);
				endsign2.Draw(gl);
				
				// Restore text
				
				gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_STARTFINISH]);
				
				gl.glDisable(GL10.GL_DEPTH_TEST);

				endsign.Draw(gl);
				
				gl.glEnable(GL10.GL_DEPTH_TEST);
				
				gl.glPopMatrix();
				
			}
			
			Skull.DrawAll(gl);
			Bomb.DrawAll(gl);
			
			
			// DRAW PLAYER BALL
			
			ball.Draw(gl);
			
			gl.glDisable(GL10.GL_TEXTURE_2D);
	
			gl.glBlendFunc(GL10.GL_SRC_ALPHA,
			           GL10.GL_ONE);
			
			gl.glDisable(GL10.GL_DEPTH_TEST);
			
			gl.glBlendFunc(GL10.GL_SRC_ALPHA,
			           GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			gl.glLoadIdentity();
	
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glPushMatrix();
			gl.glLoadIdentity();
			// This overlay uses screen pixels (Res.swidth by Res.sheight), unlike the fixed
			// 320x480 passes.
			gl.glOrthox(0, Res.swidth, Res.sheight, 0, -65536, 65536);
			
			gl.glDisable(GL10.GL_DEPTH_TEST);
			
			gl.glBlendFunc(GL10.GL_SRC_ALPHA,
			           GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			gl.glEnable(GL10.GL_BLEND);
			
				gl.glEnable(GL10.GL_TEXTURE_2D);
			
			gl.glDisable(GL10.GL_CULL_FACE);
	
			mSprite2D.Draw(gl);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			
			gl.glPopMatrix();

		
			// Projection is still the current matrix, so this frustum is what the next frame's 3D
			// pass uses. In portrait with frustum 1.2, bottom = -0.738*0.8-0.15 = -0.7404, top =
			// 1.242-0.15 = 1.092, and near = 1.08. In landscape near is 1.17.
			float ff = 0.9f;
			gl.glLoadIdentity();
			
			if (Global.orient==1) {
				gl.glFrustumf(-0.67f * ff,0.67f * ff,
						-0.82f*ff*0.80f-(0.15F), 1.38f*ff-(0.15F), 0.9f*frustum, 10);
			} else {
				gl.glFrustumf(-1.11f*ff,1.11f*ff,
						-0.76f*ff,0.82f*ff, 0.975f*frustum, 10);
			}
		}
		
		
		// The countdown runs only in action, before the level end, and with no menu open; a
		// negative result calls timeOver, which adds no LevelTime if levelend exists.
		if (inAction==1) {
	       
			if (levelend==null  && timeClock!=null) {
					if (menu.active==0 && optionsmenu.active==0) {
						if (timeClock.update() < 0) {
							timeOver();
							
						}
					}
			}
			
		}
		
		mAngle += 1.2f;
	
	}

	public class Signs {
	}

}

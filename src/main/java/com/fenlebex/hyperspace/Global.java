package com.fenlebex.hyperspace;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

/**
 * 
 * Main Variables List
 * 
 */
public class Global {
	
	static final String	VERSION					= "1.32";						// Version Number
	static final int	install_expiry_day		= 20;						// Date of Purloining
	static final int	install_expiry_month	= 2;						// Date of Purloining
	static final int	install_expiry_year		= 110;						// Date of Purloining
	static final int	play_expiry_day			= 30;						// Date of Expiry Of Right To Play
	static final int	play_expiry_month		= 3;						// Date of Expiry Of Right To Play
	static final int	play_expiry_year		= 110;						// Date of Expiry Of Right To Play
	static final int	demomode				= 0;						// Demo Mode
	static final int	promo					= 0;						// Promo
	static final int	EndEarly				= 0;						// Expire early!
	
	static final int levcheat = 0; // cheat level
	

	// Run rate anbd frame time
	static int	GL_Render;															// Render state variable
	static int	stopback			= 0;											// 1 stops the back key ending the game while a level loads
	static float GAME_RATE_NOLOW 	= (float) 1.0;									// Actual game rate
	// no low fps!
	static float GAME_RATE			= (float) 1.0;
	static int	inPreviewMenu		= 0;											// Flag for preview unlock
														// menu
	static int	inPreview			= 0;											// Flag for preview unlock
														// menu
	
	static int	paid				= 1;
	static int	touristMode;

	// Resources and xml
	static Drawable[] pic = new Drawable[8];	// Image res's
	
	// OpenGl Specific
	static EGL10	mEgl;	
	static GL10		gl;
	/**
	 * Room for 400 texture names; the array is fixed and never grows here.
	 */
	static int		textures[] 				= new int[400];
	static int		End3D					= 0; // Flag for 2d/3d mode
	static int		addSC					= 0; // 1 once screenRect is off topView, until it is added again
	static int		fixtex					= 0;
	
	// Light direction
	static Vector	lightvector				= new Vector(Vector.Normalise(-98304, 47104, 30720));
	
	
	// Sound effects
	static SoundManager	sound;
	static int			SoundOn			= 1;	
	
	// UI Handler
	static Handler	UIHandler;
	static int		kd				= 0;
	static int		lastDemoLevel	= 5;
	static int		SecretDemo		= 2;
	static int		NewScoreTable	= 0;
	

	/**
	 * 
	 * TUTORIAL AND GAME STATES
	 * 
	 */
	// Trigger a jump
	static float orient_y_buf;
	static float orient_z_buf;
	static int	orient_x;
	static int	orient_y;
	static int	orient_z;
	static int	JumpWarningLevel;
	
	// Control and Orientation
	static int	ScreenOrient		= 0;
	static int	GRAVITY				= 388;
	static int	SLACK				= 4352;
	static int	stopball			= 0;
	
	static final int	reverse_level	= 11;
	static int	orient	= 0;
	
	// State of our player
	static int	timespeed			= 1536;			// 1536=0.75f
												// level-time speed
	static final int	timespeed_base		= 1920;			// 2048=1.0f
	
	static int				difficulty;
	static int				level;
	static int				clocktime;
	static int				gametime;
	static float			ratio;
	static int				kd2					= 0;
	static int				ID;
	static String			playerName;
	static Handler			GLHandler;						// GL Handler
	
	static Menu				menu;							// Starting menu
	static Menu_Main		menu_main;						// Menu screen
	
	static Input			input;							// Input (incl. keyboard)
	static Ball				ball;							// Pointer to the ball
														// attributes
	
	static int				Handler_count;
	
	// Silly handler code to stop touch events conflicting, do it all by
	// proxy...
	static int				Handler_w[]	= new int[30];
	/**
	 * The four Handler_ arrays are created with the same 30 slots; keep their sizes matched if one
	 * is changed.
	 */
	static int				Handler_h[]	= new int[30];
	static int				Handler_x[]	= new int[30];
	static int				Handler_y[]	= new int[30];
	static int				Handler_removeCount	= 0;
	/**
	 * The remove queue holds at most 50 views, separate from the 30 handler slots, and is never
	 * resized in this class.
	 */
	static View				Handler_removeQueue[]	= new View[50];
	static String			serial	= "1234";
	static String			phone	= "G1";
	
	static int				frametime;
	
	/**
	 * Six entries, not tied to NUM_LEVELS.
	 */
	static int[]			levels_done=new int[6];
	
	/**
	 * Starts null, so readers must allow for null until it is set.
	 */
	static GameWorld		gameWorld	= null;
	static HyperspaceLITE	mainActivity;
	static SensorManager	mSensorManager;	
	static Vibrator			vibrator;
	
	// level-intro-message state, one entry per level
	static int	levelpopup[]	= new int[Global.NUM_LEVELS];		
	
	// Activity look-n-feel
	static View				textEntryView;					// for high score entry
														// dailogue	
	
	// MSGs
	static String			MSG_WELCOME	= "";
	
	// no. of main activity queries onResume
	static int				NumTimesLoaded;						
	
	// escape from the main activity
	static int				exited		= 0;
	static int				isResuming	= 0;	
	
	static int				tileref;
	// Final variables
	static final int RELEASE			= 1;
																		
	static final String		PRICE		= "99p";					// price
	
	/**
	 * levelpopup is sized from this constant although it is declared further up. Java accepts the
	 * qualified forward reference, and the array gets 15 entries rather than 0 because this is a
	 * compile-time constant. Keep it final and set from a literal.
	 */
	static final int NUM_LEVELS			= 15;						// total no.
																// levels
	
	static final int localScores 		= 0;
	static final int CHEAT_ALL_ACCESS 	= 0;
	static final int MAX_NAME_LENGTH 	= 17;

	/**
	 * Maps difficulty 1 to 5 to its display text, with 5 giving the reverse entry. Any other
	 * value, 0 included, returns the placeholder text instead of failing, so callers never get
	 * null.
	 */
	static String GetDifName(int d)
	{
		if (d == 1) return Text.easy;
		if (d == 2) return Text.normal;
		if (d == 3) return Text.hard;
		if (d == 4) return Text.insane;
		if (d == 5) return Text.reverse;
		return "<Unknown>";
	}

	/**
	 * 
	 * ----------------- OPENGL -----------------
	 * 
	 */
	// Texture indexes (Main)
	static int TEX_LIGHT; // = Lighting texture
	static int TEX_SPACE;
	static int TEX_SKULL;
	static int TEX_BOMB;
	static int TEX_EXPLOSION;
	static int TEX_TEST;
	static int TEX_RAINBOW;
	static int TEX_JUMP;
	static int TEX_SMALLSTAR;
	static int TEX_STAR;
	static int TEX_TIMEDIGIT;
	static int TEX_BUMPER;
	static int TEX_RAINBOW2;
	static int TEX_JUMPPANEL;
	static int TEX_GIR;
	static int TEX_SHADOW;
	static int TEX_FLAG;
	static int TEX_JUMPBACK;
	static int TEX_FAST;
	static int TEX_PLUSONE;
	static int TEX_MENUTRANS; // Basic Menu-transparent texture
	static int TEX_STARTFINISH;
	static int TEX_COLFONT_LEVNUM0; // (numbers)
	static int TEX_COLFONT_LEVEL;			// Text for 'Level ='
	static int TEX_COLFONT_GETREADY;		// Text for 'Get Ready'
	static int TEX_FONTA_0;		// font 0,1,...z etc.
	static int TEX_COLFONT_OUTOFTIME;		// Text for 'Out Of	Time'
	static int TEX_COLFONT_WELLDONE;		// Text for 'Well	Done'
	static int TEX_1000;		// +1000 sprite
	static int TEX_SQUARES;
	static int TEX_NUM0;
	static int TEX_MENU_START;
	static int TEX_MENU_EASY;
	static int TEX_MENU_OPTIONS;
	static int TEX_GAMESIGNS;
	static int TEX_BAROMETER_BACK;
	static int TEX_BAROMETER_CIRCLE;
	static int TEX_TRANS65;
	static int TEX_NEWARROW;
	static int TEX_ARROW;
	static int TEX_ARROWB;
	static int TEX_TOWEL;
	static int TEX_LEVELTEXT;
	
	/**
	 * 
	 * ----------------- EXTERNAL CLASSES -----------------
	 * 
	 */
	
	static TimeClock timeClock;
	static Score score;
	static Sprite2D	sprite2D;
	static HighScoreTable hstable;
	static Text scoretext;
	static ScreenRect screenrect;
	static GameBoard mGrid; // our grid
	static GameBoard gameBoard;
	static ListAdapter la;

	
	static RelativeLayout	mainView;
	static ViewGroup 		genView;


	static int	screen_width;
	static int	screen_height;
	static int	end_y;
	
	// Grid VARIABLES
	static int	GRID_X;
	static int	GRID_Y;
	static int	BLOCKSIZE_X;
	static int	BLOCKSIZE_Y;
	
	static Context context;
	
	static long	exittime;
}

/*
 * Holds a second set of package-private static English strings that reuse the field names of Text.
 * Code written against one class therefore compiles against the other only for fields both define.
 * This set is a subset of Text: it has no demo-only strings, no group fields and neither the
 * levelname nor the leveldiff array, and it adds easyMode and hardMode. Nothing here reads Global,
 * so every field is a literal or a concatenation of literals, and every field, the sound labels
 * included, is non-final.
 */
package com.fenlebex.hyperspace;

public class TextZhongwen {
	
	
	//////////REGULAR///////////
	static String level = "Level ";
	static String level1 = "Level 1";
	/**
	 * Same table as Text.numbers: entry i is the decimal text of i for 0 to 15, and other indices
	 * throw.
	 */
	static String [] numbers = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15"};
	static String hyperspace = "Hyperspace";
	static String tip = "Tip";
	static String tipFall = "If you keep falling from the same place, try tilting backwards to reduce your speed and gain control of the ball.";
	
	//////GFX//////
	
	static String gfx_outoftime = "Out of time";
	static String gfx_getReady = "Get Ready";
	static String gfx_rank = "Rank";
	static String gfx_wellDone = "Well done";
	static String gfx_unlockedNewLevel = "Unlocked new level";
	static String gfx_newHighScore = "New high score";
	static String gfx_jumpLevel = "Jump level. Touch screen to jump.";
	static String gfx_reverseLevel = "Reverse level";
	
	/////MESSAGES//////
	static String completedEasy = "You have completed the game in Easy mode!\n\nCan you manage Normal mode?";
	static String completedNormal = "You have completed the game in Normal mode!\n\nYou have unlocked Reverse mode!";
	static String completedHard = "You have completed the game in Hard mode!\n\nYou have unlocked Insane mode!";
	static String completedInsane = "Well done you have beaten the game in Insane mode!!!\n\nYou truly are a champion! Have you tried Reverse mode?\n\nLook out for more Orbitware games coming soon!";
	static String completedReverse = "Well done you have completed Reverse mode!!\n\nCan you handle Insane mode?\n\n";
	static String notNowThanks = "Not now thanks";
	static String download = "Download";
	static String wellDone = "Well done!!";
	
	static String version = "VERSION";
	
	/**
	 * The popups and instructions_full here state a 2 second star bonus where Text states 1.5
	 * seconds. Both are only text, so the player sees whichever class the caller reads.
	 */
	static String lev1_popup = "Roll the ball to the end of the level, avoiding falling through the grid. There is a time limit.\n"
		+ "Green blocks make you jump. There are also fast and slow blocks.\n"
		+ "Collecting a star will give you 2 seconds of extra time and 250 points.";
	static String lev1_popup2 = "Controls:\n"
		+ "Tilting the screen left/right moves the ball left/right. \n"
		+ "Tilting forwards/backwards controls the ball's speed. \n\n"
		+ "If you go too fast you will fall down the holes easily. " +
				"Reducing your speed will make it easier, but " +
				"remember the time limit.";
	static String lev2_popup = "Watch out for the purple blocks, they will knock the ball backwards.";
	/**
	 * Joined with spaces rather than newlines, so this lev3_popup shows as one paragraph.
	 */
	static String lev3_popup = "The bombs can help you by propelling the ball into the air. " +
			"If you hit them dead-on, you will go straight upwards. " +
			"If you hit them to the side, you will also be " +
			"propelled to that side.";
	static String lev3_popup2 = "If you have difficulty staying on the track, slow down by tilting backwards.\n"
		+ "It is better to play in a slower, controlled way than to fall off the track.\n"
		+ "\nYou can adjust the tilt angle in the options menu.";
	static String lev4_popup = "This is a jump level. When you need to jump, tap anywhere on the screen.\n\n"
		+ "The blue patterened blocks will reverse your side-to-side controls.\n";
	static String lev5_popup = "Watch out for the skulls!\n\nWhen performing multiple jumps, be careful to adjust your speed so that you don't jump too far.";
	static String lev11_popup = "This is a reverse level. The controls are reversed right-left.";
	/**
	 * There is no demo welcome here, so, unlike Text, this class never touches
	 * Global.lastDemoLevel during initialization.
	 */
	static String msg_welcomePaid = "Welcome to Hyperspace.\n\nTo start, select Easy, Normal or Hard difficulty " +
			"mode and press START.\nYou can set your name in the options menu.\n\nYou can use the level selector to replay any previously reached level.";
	static String error = "Error";
	static String unlicensed = "Unlicensed version. Exiting...";
	static String ok = "Ok";
	static String cancel = "Cancel";
	static String back = "Back";
	static String defaultText = "Default";
	
	
	//////////////OPTIONSMENU//////////
	static String start = "START";
	static String options = "Options";
	static String demo = "Demo";
	static String mainMenu = "Main Menu";
	static String done = "Done";
	static String instructions = "Instructions";
	static String resetPrefs = "Reset Preferences";
	static String emailtext = "Email";
	static String welcome = "Welcome";
	static String no = "No";
	static String calibrateTilt = "Calibrate Tilt";
	static String calibrationError = "Calibration Error";
	static String calibrationRetry = "Sorry you must have the phone upright to calibrate. Please retry.";
	static String newTiltSet = "New Tilt Set";
	static String tiltThank = "Thank-you. Would you like to use " +
			"this value every time you load the game?";
	static String yes = "Yes";
	
	static String congratulations = "Congratulations";
	static String goThereNow = "Go there now";
	static String levelOnlyFullVersion = "This level is only available in the full version. Please press Full Game to purchase.";
	/**
	 * These three end with a fixed level number, whereas the same-named fields in Text stop before
	 * the number, so read alone they form complete phrases such as "You cannot get to level 2".
	 */
	static String cantGetToLevel = "You cannot get to level 2";
	static String untilCompletedLevel = "until you have completed level 1";
	static String untilCompletedUpToLevel = "until you have completed up to level 1";
	static String onThisDifficulty = "on this difficulty mode";
	
	/**
	 * levelOnlyFull stops after its first sentence and a trailing space, so levelOnlyFull +
	 * pressFullgame gives the whole purchase prompt.
	 */
	static String levelOnlyFull = "This level is only available in the full version. ";
	static String pressFullgame = "Please press 'Full game' to purchase.";
	static String modeOnlyFull = " mode is only available in the full version. ";
	static String youCantUnlock = "You cannot unlock ";
	static String finishHard = " mode until you have completed all 15 levels in Hard mode.";
	static String finishMediumHard = " mode until you have completed all 15 levels in Normal or Hard mode.";
	static String notYet = "Not yet!";
	static String easy = "Easy";
	/**
	 * easyMode and hardMode have no counterpart in Text and already contain the word mode. The
	 * finish fragments and modeOnlyFull supply that word themselves: hard + modeOnlyFull reads
	 * "Hard mode is only available in the full version. ".
	 */
	static String easyMode = "Easy mode";
	static String normal = "Normal";
	static String hard = "Hard";
	static String hardMode = "Hard mode";
	static String insane = "Insane";
	static String reverse = "Reverse";
	static String fullGame = "Full Game";
	static String newPlayer = "New Player";
	static String cantPlayLevel = "You cannot play level ";
	static String on = "on";
	static String cantTilCompleted = "You cannot play level 15 on Hard mode until you have completed up to level 14 on Hard mode.";
	
	
	/////////// Tilt text ///////////
	
	static String tiltCalibration = "Tilt Calibration";
	static String tiltCalibrationText = "Tilt the device forwards/backwards to where you would like the neutral position of the ball.\n" +
			"Then press OK to set. \n\nDefault will reset it back to the default position.";
	
	////////MAIN MENU//////
	
	static String email_facebook = "For any comments, suggestions, bug reports, please email comments@orbitware.example \n\nOr join the Hyperspace Facebook group.\n\n"+
					"Orbitware is based in London, UK.";
	static String email = "For any comments, suggestions, bug reports, please email comments@orbitware.example\n\n"+
    	"Orbitware is based in London, UK.";
	/**
	 * Same padding as the sound labels in Text, but these two are not final.
	 */
	static String soundIsOn = " Sound is On ";
	static String soundIsOff = " Sound is Off ";
	/**
	 * Same three sections as Text.instructions_full; only the star bonus wording differs.
	 */
	static String instructions_full = "SUMMARY:\n"
		+"Guide the ball as fast as possible down the grid, without falling through the holes.\n"
		+"There are special blocks which affect the handling of the ball:\n"
		+"Green = Jump\nPurple = Bounce Backwards\nForward arrow = speed up\nBack arrow = slow down\n"
		+"Blue spiral = Reverse controls\n\nCollect the stars for 2 seconds of extra time and extra points. "
		+"Use the bombs to propel the ball into the air.\nAvoid the skulls.\n\n"
		+"CONTROLS:\n"
		+"Tilting the screen left/right moves the ball left/right.\n"
		+"Tilting forwards controls the ball's speed and tilting backwards reverses.\n\n"
		+"If you go too fast you will fall down the holes easily. Reducing your speed will make it easier, but remember the time limit.\n\n"
		+"LEVELS:\n"
		+"You can start on level 1 Easy, Medium, or Hard, and you can select previously played levels from the main screen.\n"
		+"If you have not previously reached a level on your current difficulty setting you cannot select it. "
		+"Once you have completed all levels on Medium it will unlock Reverse mode. Completing Hard mode will unlock Insane mode.";
	
	///////GAME LEVEL NAMES
	
	static String level1_name = "Spaced";
	static String level2_name = "Kosmic Causeway";
	static String level3_name = "Explosives";
	static String level4_name = "Jump or Die";
	static String level5_name = "Starting to Rock";
	static String level6_name = "The Graveyard";
	static String level7_name = "The Racetrack";
	static String level8_name = "Spacehopper";
	static String level9_name = "Thriller";
	static String level10_name = "Shades of K";
	static String level11_name = "Magic Mirror";
	static String level12_name = "Newton's Nightmare";
	static String level13_name = "Getting Jumpy";
	static String level14_name = "Off with a Bang";
	static String level15_name = "Hyperspaced";
	
	
}

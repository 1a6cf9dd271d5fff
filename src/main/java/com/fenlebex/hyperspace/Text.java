/*
 * Holds the game's English text as static String fields grouped by screen, plus three lookup
 * arrays built from them. Menus, popups and messages read the fields directly. The fields are
 * package-private, so only code in this package can use them. Apart from the two sound labels none
 * is final, so package code can also reassign them at runtime. All fields are set once, in textual
 * order, when the class is first initialized, and that moment fixes the demo level count spliced
 * into the two demo texts.
 */
package com.fenlebex.hyperspace;

public class Text {
	
	/////////levelmaker/////////
	static final String soundIsOff = " Sound is Off ";
	static final String soundIsOn = " Sound is On ";
	/**
	 * Ends in a space, so appending an entry of numbers gives a full label: level + numbers[7] is
	 * "Level 7".
	 */
	static String level = "Level ";
	static String level1 = "Level 1";
	/**
	 * Entry i holds the decimal text of i, so numbers[n] covers n from 0 to 15 and any other index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static String [] numbers = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15"};
	
	
	//////////REGULAR///////////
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
	
	static String completedDemo = "Excellent! You have beaten the demo levels of Hyperspace.\n\n" +
			"To download the full game click \"download\".";
	static String completedEasy = "You have completed the game in Easy mode!\n\nCan you manage \"Normal\" mode?";
	static String completedNormal = "Congratulations! You've completed the game in Normal mode!\n\nYou have now unlocked Reverse mode!";
	static String completedHard = "Well played! You have completed the game in Hard mode!\n     \nYou have now unlocked Insane mode!";
	static String completedInsane = "Ninja skillz! You have beaten the game in Insane mode!!!\n\nYou truly are a champion! Have you tried Reverse mode?\n\nLook out for more Orbitware games coming soon!";
	static String completedReverse = "Nice one dude, you have completed Reverse mode!!\n             \nCan you handle Insane mode?      ";
	static String notNowThanks = "Not now thanks";
	static String download = "Download";
	static String wellDone = "Well done!!";
	
	static String version = "VERSION";
	
	/**
	 * Each popup is a concatenation of literals only, so it is folded into one string at compile
	 * time; a single newline escape starts a new line and a double one leaves a blank line.
	 */
	static String lev1_popup = "Roll the ball to the end of the level, avoiding falling through the grid. There is a time limit.\n"
		+ "Green blocks make you jump. There are also \"fast\" and \"slow\" blocks.\n\n"
		+ "Collecting a star will give you 1.5 seconds of extra time and 250 points.";
	static String lev1_popup2 = "Tilting the screen left/right moves the ball left/right.\n"
		+ "Tilting forwards/backwards controls the ball's speed.\n\n"
		+ "If you go too fast you will fall down the holes easily. Reducing your speed will make it easier, but remember the time limit.";
	static String lev2_popup = "Watch out for the purple blocks, they will knock the ball backwards.";
	static String lev3_popup = "The bombs can help you by propelling the ball into the air.\n"
		+ "If you hit them dead-on, you will go straight upwards.\n"
		+ "If you hit them to the side, you will also be propelled to that side.";
	static String lev3_popup2 = "If you have difficulty staying on the track, slow down by tilting backwards.\n"
		+ "It is better to play in a slower, controlled way than to fall off the track.\n"
		+ "\nYou can adjust the tilt angle in the options menu.";
	static String lev4_popup = "This is a jump level. When you need to jump, tap anywhere on the screen.\n"
		+ "The blue patterened blocks will reverse your side-to-side controls.";
	static String lev5_popup = "Watch out for the skulls!\n\nWhen performing multiple jumps, be careful to adjust your speed so that you don't jump too far.";
	static String lev11_popup = "This is a reverse level. The controls are reversed right-left.";
	/**
	 * Global.lastDemoLevel is read when Text is initialized, so a later change to it does not
	 * alter this string. If that field is not a compile-time constant, this read also forces
	 * Global to initialize first. For example, a value of 5 gives "restricted to 5 levels".
	 */
	static String msg_welcomeDemo = "Welcome to the Hyperspace demo. It is restricted to "+Global.lastDemoLevel+" levels and Easy or Normal " +
			"difficulty modes.\n\nTo start, select Easy or Normal difficulty mode and press START.\n" +
			"You can set your name in the options menu.\n" +
			"\nYou can use the level selector to replay any previously reached level.";
	static String msg_welcomePaid = "Welcome to Hyperspace and thanks for purchasing.\n\nTo start, select Easy, Normal or Hard difficulty " +
	"mode and press START.\nYou can set your name in the options menu.\n\nYou can use the level selector to replay any previously reached level.";
	
	
	
	static String error = "Error";
	static String unlicensed = "License has expired. Exiting...";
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
	static String tiltThank = "Thank-you. Would you like to use this value every time you load the game?";
	static String yes = "Yes";
	
	static String congratulations = "Congratulations";
	static String facebookGroup = "The Hyperspace Facebook group is at\nhttp://www.facebook.com/group.php?gid=GROUP_ID\n\nClick \"Go there now\" to open the group in your phone browser.";
	static String facebook_group = "Facebook Group";
	static String goThereNow = "Go there now";
	
	static String levelOnlyFullVersion = "This level is only available in the full version. Please press 'Full game' to purchase.";
	/**
	 * These fragments have no leading or trailing space, so joined straight to a number they run
	 * together, as in "You cannot get to level5"; separators have to be added wherever they are
	 * combined.
	 */
	static String cantGetToLevel = "You cannot get to level";
	static String untilCompletedLevel = "until you have completed level";
	static String untilCompletedUpToLevel = "until you have completed up to level";
	static String onThisDifficulty = "on this difficulty mode";
	
	/**
	 * Same text as levelOnlyFullVersion but kept in a separate field, so changing one leaves the
	 * other unchanged.
	 */
	static String levelOnlyFull = "This level is only available in the full version. Please press 'Full game' to purchase.";
	static String pressFullgame = "Please press 'Full game' to purchase.";
	/**
	 * The spaces around these pieces let them wrap a mode name: youCantUnlock + insane +
	 * finishHard reads "You cannot unlock Insane mode until you have completed all 15 levels in
	 * Hard mode."
	 */
	static String modeOnlyFull = " mode is only available in the full version. ";
	static String youCantUnlock = "You cannot unlock ";
	static String finishHard = " mode until you have completed all 15 levels in Hard mode.";
	static String finishMediumHard = " mode until you have completed all 15 levels in Normal or Hard mode.";
	static String notYet = "Not yet!";
	static String easy = "Easy";
	static String normal = "Normal";
	static String hard = "Hard";
	static String insane = "Insane";
	static String reverse = "Reverse";
	static String fullGame = "Full Game";
	static String newPlayer = "New Player";
	/**
	 * Ends in a space for the number that follows; on has no spaces, so it needs separators on
	 * both sides.
	 */
	static String cantPlayLevel = "You cannot play level ";
	static String on = "on";
	/**
	 * A complete sentence with both level numbers written in, unlike the fragments above it.
	 */
	static String cantTilCompleted = "You cannot play level 15 on Hard mode until you have completed up to level 14 on Hard mode.";
	
	
	/////////// Tilt text ///////////
	
	static String tiltCalibration = "Tilt Calibration";
	static String tiltCalibrationText = "Tilt the device forwards/backwards to where you would like the neutral position of the ball.\n" +
			"Then press OK to set. \n\nDefault will reset it back to the default position.";
	
	////////MAIN MENU//////
	
	static String email_facebook = "For any comments, suggestions, bug reports etc, please email\ncomments@orbitware.example\n\n" +
					"Or join the Hyperspace Facebook group.\n\nOrbitware is based in London, UK.";
	static String email = "For any comments, suggestions, bug reports, complaints, celebrity gossip etc, please email\n" +
			"comments@orbitware.example\n\n" +
			"Orbitware is based in London, UK.";
	/**
	 * Built only from literals, so unlike instructions_demo it does not depend on Global and is
	 * folded into one string at compile time.
	 */
	static String instructions_full = "SUMMARY:\n"
		+"Guide the ball as fast as possible down the grid, without falling through the holes.\n"
		+"There are special blocks which affect the handling of the ball:\n"
		+"Green = Jump\nPurple = Bounce Backwards\nForward arrow = speed up\nBack arrow = slow down\n"
		+"Blue spiral = Reverse controls\n\nCollect the stars for 1.5 seconds of extra time and extra points. "
		+"Use the bombs to propel the ball into the air.\nAvoid the skulls.\n\n"
		+"CONTROLS:\n"
		+"Tilting the screen left/right moves the ball left/right.\n"
		+"Tilting forwards controls the ball's speed and tilting backwards reverses.\n\n"
		+"If you go too fast you will fall down the holes easily. Reducing your speed will make it easier, but remember the time limit.\n\n"
		+"LEVELS:\n"
		+"You can start on level 1 Easy, Medium, or Hard, and you can select previously played levels from the main screen.\n"
		+"If you have not previously reached a level on your current difficulty setting you cannot select it. "
		+"Once you have completed all levels on Medium it will unlock Reverse mode. Completing Hard mode will unlock Insane mode.";
	
	/**
	 * The demo level count is spliced in at class initialization, as in msg_welcomeDemo, so this
	 * string is built at run time rather than at compile time.
	 */
	static String instructions_demo = "This is the demo version of Hyperspace, which is restricted to " +Global.lastDemoLevel+" levels and Easy or Normal difficulty modes. The full version " +
			"can be bought from the button on the main screen.\n\n"
		+"SUMMARY:\n"
		+"Guide the ball as fast as possible down the grid, without falling through the holes.\n"
		+"There are special blocks which affect the handling of the ball:\n"
		+"Green = Jump\nPurple = Bounce Backwards\nForward arrow = speed up\nBack arrow = slow down\n"
		+"Blue spiral = Reverse controls\n\nCollect the stars for 1 second of " +
				"extra time and extra points. "
		+"Use the bombs to propel the ball into the air.\nAvoid the skulls.\n\n"
		+"CONTROLS:\n"
		+"Tilting the screen left/right moves the ball left/right.\n"
		+"Tilting forwards controls the ball's speed and tilting backwards reverses.\n\n"
		+"If you go too fast you will fall down the holes easily. Reducing your speed will make it easier, but retmember the time limit.\n\n"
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
	/**
	 * Index 0 holds "0" so that levelname[n] is the name of level n for n from 1 to 15. The array
	 * has 18 entries: indices 16 and 17 return their literal tags, and 18 or more throws. The
	 * array copies the references the level fields hold at initialization, so reassigning
	 * level3_name later does not change levelname[3]. It must stay below those fields, because a
	 * simple-name forward reference in a static initializer does not compile.
	 */
	static String [] levelname = {"0",
		level1_name, level2_name, level3_name, 
		level4_name, level5_name, level6_name,
		level7_name, level8_name, level9_name,
		level10_name, level11_name, level12_name,
		level13_name, level14_name, level15_name,
		"LEV16NAME",
		"LEV17NAME"
	};
	
	///////GAME LEVEL DIFFICULTY
	
	static String [] leveldiff = {"0", easy, normal, hard, insane, reverse};

	
}

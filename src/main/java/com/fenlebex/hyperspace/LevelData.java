package com.fenlebex.hyperspace;

/**
 * Static tuning table for levels 1 to 15; every value is fixed in init.
 */
public class LevelData
{
/**
 * These are bit values, so both could be combined in flags.
 */
static final int FLAGS_JUMP =1;
static final int FLAGS_REVERSE =2;

	/**
	 * Sized 16 so level numbers index directly; lev[0] is never created and stays null.
	 */
	public static LevelDataUnit lev[] = new LevelDataUnit[Global.NUM_LEVELS + 1];
	
	
	/**
	 * Must run before any entry is read. Text strings are taken at call time, so later
	 * reassignment of Text fields is not seen until init runs again. Running init again also
	 * replaces every unit.
	 */
	public static void init()
	{

		
		// Fills indices 1 to 15.
		for(int i=0; i<Global.NUM_LEVELS; i++)
		{
			lev[i+1] = new LevelDataUnit();
		}

		//...................................................................
		lev[1].flags  	= 0;		// All flags
		// Gravity is 388 on every level except 7 (576) and 10 and 11 (404). red_speed is 1632
		// everywhere.
		lev[1].gravity  =388;		// Strength of Gravity
		lev[1].min_speed  = 592;	// Min speed of ship
		lev[1].max_speed  = 4864;	// Max speed
		lev[1].turbo_speed=5888;	// Turbo speed
		lev[1].red_speed  = 1632;
		lev[1].jump_power = 4608;	// Strength of jump
		lev[1].time   	  =70000;		// Time allowed
		lev[1].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		// popup is set only on levels 1 to 5 and 11, and popup2 only on 1 and 3; elsewhere both
		// stay null.
		lev[1].popup  	  =Text.lev1_popup;
		lev[1].popup2     =Text.lev1_popup2;
		
		//...................................................................
		lev[2].flags  	= 0;		// All flags
		lev[2].gravity  =388;		// Strength of Gravity
		lev[2].max_speed  = 4992;	// Max speed
		lev[2].min_speed  = 592;	// Min speed of ship
		lev[2].turbo_speed=5888;	// Turbo speed
		lev[2].red_speed  = 1632;
		lev[2].jump_power = 4480;	// Strength of jump
		lev[2].time   	  =58000;		// Time allowed
		lev[2].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		lev[2].popup  	  =Text.lev2_popup;
		
		//...................................................................
		lev[3].flags  	= 0;		// All flags
		lev[3].gravity  =388;		// Strength of Gravity
		lev[3].max_speed  = 4992;	// Max speed
		lev[3].min_speed  = 592;	// Min speed of ship
		lev[3].turbo_speed=7168;	// Turbo speed
		lev[3].red_speed  = 1632;
		lev[3].jump_power = 4480;	// Strength of jump
		lev[3].time   	  =61000;		// Time allowed
		lev[3].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		lev[3].popup  	  =Text.lev3_popup;
		lev[3].popup2  	  =Text.lev3_popup2;
		
		//...................................................................
		lev[4].flags  	= FLAGS_JUMP;		// All flags
		lev[4].gravity  =388;		// Strength of Gravity
		lev[4].max_speed  = 4992;	// Max speed
		lev[4].min_speed  = 592;	// Min speed of ship
		lev[4].turbo_speed=5120;	// Turbo speed
		lev[4].red_speed  = 1632;
		lev[4].jump_power = 4608;	// Strength of jump
		lev[4].time   	  =80000;	// Time allowed
		lev[4].jumps 	  =9999;	// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		lev[4].popup  	  =Text.lev4_popup;
		
		//...................................................................
		lev[5].flags  	= 0;		// All flags
		lev[5].gravity  =388;		// Strength of Gravity
		lev[5].max_speed  = 5120;	// Max speed
		lev[5].min_speed  = 592;	// Min speed of ship
		lev[5].turbo_speed=5376;	// Turbo speed
		lev[5].red_speed  = 1632;
		lev[5].jump_power = 4352;	// Strength of jump
		lev[5].time   	  =60000;	// Time allowed
		lev[5].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		lev[5].popup  	  =Text.lev5_popup;
		
		//...................................................................
		lev[6].flags  	= 0;		// All flags
		lev[6].gravity  =388;		// Strength of Gravity
		lev[6].max_speed  = 5120;	// Max speed
		lev[6].min_speed  = 592;	// Min speed of ship
		lev[6].turbo_speed=5760;	// Turbo speed
		lev[6].red_speed  = 1632;
		lev[6].jump_power = 4352;	// Strength of jump
		lev[6].time   	  =78000;	// Time allowed
		lev[6].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		
		//...................................................................
		lev[7].flags  	= 0;		// All flags
		lev[7].gravity  =576;		// Strength of Gravity
		lev[7].min_speed  = 1872;	// Min speed of ship
		// Level 7 is the only level whose max_speed is above its turbo_speed, and its min_speed is
		// also the highest.
		lev[7].max_speed  = 11520;	// Max speed
		lev[7].turbo_speed=9984;	// Turbo speed
		lev[7].red_speed  = 1632;
		lev[7].jump_power = 4096;	// Strength of jump
		lev[7].time   	  =56000;	// Time allowed
		lev[7].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		
		//...................................................................
		lev[8].flags  	= FLAGS_JUMP;		// All flags
		lev[8].gravity  =388;		// Strength of Gravity
		lev[8].min_speed  = 592;	// Min speed of ship
		lev[8].max_speed  = 5120;	// Max speed
		lev[8].turbo_speed=5968;	// Turbo speed
		lev[8].red_speed  = 1632;
		lev[8].jump_power = 4608;	// Strength of jump
		lev[8].time   	  =68000;	// Time allowed
		lev[8].jumps 	  = 9999;	// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		
		//...................................................................
		lev[9].flags  	= 0;		// All flags
		lev[9].gravity  =388;		// Strength of Gravity
		lev[9].min_speed  = 592;	// Min speed of ship
		lev[9].max_speed  = 5120;	// Max speed
		lev[9].turbo_speed=5888;	// Turbo speed
		lev[9].red_speed  = 1632;
		lev[9].jump_power = 4608;	// Strength of jump
		lev[9].time   	  =74000;	// Time allowed
		lev[9].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		
		//...................................................................
		lev[10].flags  	= 0;		// All flags
		lev[10].gravity  =404;		// Strength of Gravity
		lev[10].min_speed  = 592;	// Min speed of ship
		lev[10].max_speed  = 5888;	// Max speed
		lev[10].turbo_speed=6144;	// Turbo speed
		lev[10].red_speed  = 1632;
		lev[10].jump_power = 4608;	// Strength of jump
		lev[10].time   	  =67000;	// Time allowed
		lev[10].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		
		//...................................................................
		lev[11].flags  	= FLAGS_REVERSE;		// All flags
		lev[11].gravity  =404;		// Strength of Gravity
		lev[11].min_speed  = 592;	// Min speed of ship
		lev[11].max_speed  = 5120;	// Max speed
		lev[11].turbo_speed=6144;	// Turbo speed
		lev[11].red_speed  = 1632;
		lev[11].jump_power = 4352;	// Strength of jump
		lev[11].time   	  =81000;	// Time allowed
		lev[11].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		lev[11].popup 	  =Text.lev11_popup;
		
		//...................................................................
		lev[12].flags  	= 0;		// All flags
		lev[12].gravity  =388;		// Strength of Gravity
		// Only levels 7 and 12 use a min_speed other than 592.
		lev[12].min_speed  = 640;	// Min speed of ship
		lev[12].max_speed  = 5120;	// Max speed
		lev[12].turbo_speed=6144;	// Turbo speed
		lev[12].red_speed  = 1632;
		lev[12].jump_power = 4352;	// Strength of jump
		lev[12].time   	  =71000;	// Time allowed
		lev[12].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		
		//...................................................................
		lev[13].flags  	= FLAGS_JUMP;		// All flags
		lev[13].gravity  =388;		// Strength of Gravity
		lev[13].min_speed  = 592;	// Min speed of ship
		lev[13].max_speed  = 5120;	// Max speed
		lev[13].turbo_speed=7168;	// Turbo speed
		lev[13].red_speed  = 1632;
		lev[13].jump_power = 4608;	// Strength of jump
		lev[13].time   	  =76000;	// Time allowed
		lev[13].jumps 	  =9999;	// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		
		//...................................................................
		lev[14].flags  	= 0;		// All flags
		lev[14].gravity  =388;		// Strength of Gravity
		lev[14].min_speed  = 592;	// Min speed of ship
		lev[14].max_speed  = 6144;	// Max speed
		lev[14].turbo_speed=6400;	// Turbo speed
		lev[14].red_speed  = 1632;
		lev[14].jump_power = 4608;	// Strength of jump
		lev[14].time   	  =86000;	// Time allowed
		lev[14].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		
		//...................................................................
		lev[15].flags  	= 0;		// All flags
		lev[15].gravity  =388;		// Strength of Gravity
		lev[15].min_speed  = 592;	// Min speed of ship
		lev[15].max_speed  = 5120;	// Max speed
		lev[15].turbo_speed=6144;	// Turbo speed
		lev[15].red_speed  = 1632;
		lev[15].jump_power = 4608;	// Strength of jump
		lev[15].time   	  =80000;	// Time allowed
		lev[15].jumps 	  = 0;		// Number of jumps allowed (default is 0, a huge number like 9999 = infinite jumps)
		
		
		// Names come from Text in the same level order.
		lev[1].name   	  = Text.level1_name;
		lev[2].name   	  = Text.level2_name;
		lev[3].name   	  = Text.level3_name;
		lev[4].name   	  = Text.level4_name;
		lev[5].name   	  = Text.level5_name;
		lev[6].name   	  = Text.level6_name;
		lev[7].name   	  = Text.level7_name;
		lev[8].name   	  = Text.level8_name;
		lev[9].name   	  = Text.level9_name;
		lev[10].name   	  = Text.level10_name;
		lev[11].name   	  = Text.level11_name;
		lev[12].name   	  = Text.level12_name;
		lev[13].name   	  = Text.level13_name;
		lev[14].name   	  = Text.level14_name;
		lev[15].name   	  = Text.level15_name;
		
		
		
	//------ Level 1 ------//
	lev[1].colour1[0]  = 0xFFAE00FF;
	lev[1].colour2[0]  = 0xFF820BBA;
	// Arrow values used here are 1 to 3.
	lev[1].uparrow= 1;
	lev[1].downarrow=2;
	
	//------ Level 2 ------//
	lev[2].colour1[0]  = 0xFFE5DE2B;
	lev[2].colour2[0]  = 0xFFE6472A;
	lev[2].uparrow= 2;
	lev[2].downarrow=3;

	//------ Level 3 ------//
	lev[3].colour1[0]  = 0xFFC91010;
	lev[3].colour2[0]  = 0xFFFF0606;
	lev[3].uparrow= 3;
	lev[3].downarrow=1;

	//------ Level 4 ------//
	lev[4].colour1[0]  = 0xFFFFFFFF;
	lev[4].colour2[0]  = 0xFFB9B9B9;
	lev[4].uparrow= 1;
	lev[4].downarrow=2;

	//------ Level 5 ------//
	lev[5].colour1[0]  = 0xFFFFCC00;
	lev[5].colour2[0]  = 0xFFFFFF00;
	lev[5].uparrow= 3;
	lev[5].downarrow=3;

	//------ Level 6 ------//
	lev[6].colour1[0]  = 0xFFF012ED;
	lev[6].colour2[0]  = 0xFF833188;
	lev[6].uparrow= 1;
	lev[6].downarrow=3;

	//------ Level 7 ------//
	lev[7].colour1[0]  = 0xFF66FF00;
	lev[7].colour2[0]  = 0xFF61CB19;
	lev[7].uparrow= 3;
	lev[7].downarrow=1;

	//------ Level 8 ------//
	lev[8].colour1[0]  = 0xFFA0A0A0;
	lev[8].colour2[0]  = 0xFF787878;
	lev[8].uparrow= 1;
	lev[8].downarrow=2;

	//------ Level 9 ------//
	lev[9].colour1[0]  = 0xFFC91010;
	lev[9].colour2[0]  = 0xFFFF0606;
	lev[9].uparrow= 3;
	lev[9].downarrow=1;

	//------ Level 10 ------//
	lev[10].colour1[0]  = 0xFFAE00FF;
	lev[10].colour2[0]  = 0xFF820BBA;
	lev[10].uparrow= 3;
	lev[10].downarrow=1;

	//------ Level 11 ------//
	lev[11].colour1[0]  = 0xFF646ED1;
	lev[11].colour2[0]  = 0xFF2E539E;
	lev[11].uparrow= 1;
	lev[11].downarrow=2;

	//------ Level 12 ------//
	lev[12].colour1[0]  = 0xFF2FB490;
	lev[12].colour2[0]  = 0xFF20DFAC;
	lev[12].uparrow= 3;
	lev[12].downarrow=3;

	//------ Level 13 ------//
	lev[13].colour1[0]  = 0xFFFFFFFF;
	lev[13].colour2[0]  = 0xFFB9B9B9;
	lev[13].uparrow= 1;
	lev[13].downarrow=2;

	//------ Level 14 ------//
	lev[14].colour1[0]  = 0xFF646464;
	lev[14].colour2[0]  = 0xFFAAAAAA;
	lev[14].uparrow= 1;
	lev[14].downarrow=2;

	//------ Level 15 ------//
	lev[15].colour1[0]  = 0xFFFFCC00;
	lev[15].colour2[0]  = 0xFFFFFF00;
	lev[15].uparrow= 3;
	lev[15].downarrow=3;


	// Sets level 1's slot 0 to 0, the value it already held; no other colour_pos slot is set.
	lev[1].colour_pos[0] =0;
}
	
	
	
}

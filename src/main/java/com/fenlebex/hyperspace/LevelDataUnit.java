/*
 * Per-level settings record filled by LevelData.init; each colour array has ten slots, though init
 * writes only slot zero.
 */
package com.fenlebex.hyperspace;

public class LevelDataUnit
{
	int gravity;
	int min_speed;
	int max_speed;
	int turbo_speed;
	int red_speed;
	int jump_power;
	int jumps;
	int time;
	int flags;
	String popup;
	String popup2;
	String name;
	int colour1[] = new int[10];
	int colour2[] = new int[10];
	int colour_pos[] = new int[10];
	int uparrow;
	int downarrow;
	
}

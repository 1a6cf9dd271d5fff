package com.fenlebex.hyperspace;

/**
 * One entry of a ColourList: the block it starts at, FLAT or GRAD, and its two colours.
 */
public class ColourListData
{
	int start, type;
	int r, g, b;
	int r2, g2, b2;
	
	public ColourListData(int start, int type, int r, int g, int b, int r2, int g2, int b2)
	{
		this.start = start;
		this.type = type;
		this.r = r;
		this.g = g;
		this.b = b;
		this.r2 = r2;
		this.g2 = g2;
		this.b2 = b2;
	}
}

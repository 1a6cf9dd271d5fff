package com.fenlebex.hyperspace;

/**
 * A circle on the track plane for the collision helpers in Physics. Positions, speeds and forces
 * are 16.16 fixed point, like Object's.
 */
public class Circle
{
	int x, y;
	int vx, vy;
	int xforce, yforce;
	int radius;
	
	public Circle(int x, int y, int radius)
	{
		this.x = x;
		this.y = y;
		this.radius = radius;
	}
}

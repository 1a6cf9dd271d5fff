package com.fenlebex.hyperspace;

/**
 * One 16.16 fixed point point, as Physics.RotateVertex2D fills it.
 */
public class Vertex
{
	int x, y, z;
}

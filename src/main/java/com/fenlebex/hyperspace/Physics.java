/*
 * Static 2D helpers on fixed-point values with 65536 per unit. Collision_Circle_StaticCircle sets
 * obj1's force to its speed, split along the line between the two centres and pointing away from
 * obj2. RotateVertex2D rotates a point about a centre and writes the result into a Vertex.
 */
package com.fenlebex.hyperspace;

import android.util.Log;

public class Physics
{
	
	  static void Collision_Circle_StaticCircle(Circle obj1, Circle obj2)	//one must be static
	{
		int xdist = Math.abs(obj1.x - obj2.x);
		int ydist = Math.abs(obj1.y - obj2.y);
		
		float fxdist = xdist / 65536.0f;
		float fydist = ydist / 65536.0f;
		
		int vxdist = Math.abs(obj1.vx);
		int vydist = Math.abs(obj1.vy);
		
		float fvxdist = vxdist / 65536.0f;
		float fvydist = vydist / 65536.0f;
		
		float dist = (float)Math.sqrt(fxdist*fxdist + fydist*fydist);
		
		// Coincident centres give dist 0 and NaN proportions, which the int casts below turn into
		// zero force.
		float xprop = fxdist / dist;
		float yprop = fydist / dist;
		
		float total_force = (float)Math.sqrt(fvxdist*fvxdist + fvydist*fvydist);
		
		Log.d("w", "Coll total_force " + total_force + " " + fvxdist + " " + fvydist);
		//project total force along the line between centres
		float xdelta = xprop * total_force;
		float ydelta = yprop * total_force;

		
		Log.d("w", "Coll x is " + obj1.x + " & " + obj2.x + "  xdelta " + xdelta);


		// Signs point away from obj2: obj1 three units right of obj2 and moving at one unit in x
		// gets an xforce of +65536.
		if (obj1.x < obj2.x)
			xdelta = -xdelta;
		if (obj1.y < obj2.y)
			ydelta = -ydelta;
		
		if (obj1.xforce > 0 || obj1.yforce > 0)
		Log.d("e", "Coll **********FORCE "+obj1.xforce + "," + obj1.yforce);
		
		// The force is replaced, not accumulated, so only the last collision in a step counts.
		obj1.xforce = 0;
		obj1.yforce = 0;
		
		obj1.xforce += (int)(xdelta * 65536.0f);
		obj1.yforce += (int)(ydelta * 65536.0f);
		
		Log.d("w", "Coll vs are " + obj1.vx + "," + obj1.vy + "  " + obj1.xforce + "," + obj1.yforce);
	}
	
	/**
	 * The angle is fixed-point radians: 102944 is about a quarter turn, taking (cx+65536, cy) to
	 * about (cx, cy+65536); only v.x and v.y are written.
	 */
	static void RotateVertex2D(int x1, int y1, int cx, int cy, int angle, Vertex v)
	{
		double dx1,dy1;
		
		dx1 = (x1 - cx) / 65536.0;
		dy1 = (y1 - cy) / 65536.0;
		
		double dangle = angle / 65536.0;

		float dx2, dy2;
		dx2 = (float)(dx1 * Math.cos(dangle) - dy1 * Math.sin(dangle));
		dy2 = (float)(dx1 * Math.sin(dangle) + dy1 * Math.cos(dangle));
		
		int x2 = (int)(dx2 * 65536.0f + cx);
		int y2 = (int)(dy2 * 65536.0f + cy);
		
		v.x = x2;
		v.y = y2;
	}

}

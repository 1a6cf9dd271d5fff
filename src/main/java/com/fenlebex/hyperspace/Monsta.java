/*
 * Collectible sprites that register themselves in a shared static list, which the static ProcAll,
 * DrawAll and checkCollisions walk each frame, skipping entries outside the camera's y range. A
 * hit comes either from checkCollisions or from Proc seeing a positive GameBoard.MidHeight at the
 * instance's pos. hitBall then adds 1000 to the time clock, scores COLLECT_STAR and starts a 2000
 * ms dying phase. In that phase Proc lifts the sprite, scales its UVs and draws it additively,
 * then removes it from the list through Destroy.
 */
package com.fenlebex.hyperspace;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class Monsta extends Object
{
	static final int COLOUR_RED = 0;
	static final int COLOUR_GREEN = 1;
	static final int COLOUR_BLUE = 2;
	
	static Monsta[] list = new Monsta[100];
	static int listlength = 0;
	
	int colour;
	int dead;
	int dying;
	int deadtime;
	int pos;
	
	Shadow shadow;
	/**
	 * Appending to the shared list at construction is what makes the instance processed and drawn;
	 * the list has 100 slots and listlength is the count of live entries.
	 */
	public Monsta(int x, int y, int colour, int pos)
	{
		super(1024 * 26, 1024 * 26, 0, null);
		list[listlength++] = this;
		this.pos = pos;
		
		this.x = x;
		this.y = y;
		this.z = this.height / 2;
		this.vx = 0;
		this.vz = 0;
		
		this.dying = 0;

		
		this.ax = 0;
		this.ay = 0;
		this.az = 0;
		
		this.colour = colour;
		dead = 0;
		
		shadow = new Shadow(this.x, this.y - 5376, this.z, 18 * 1024, 18 * 1024);

		
	}
	
	int animPos = 1;
	@Override
	public void Draw(GL10 gl)
	{
		animPos++;
		// From the first frame on animPos cycles 2..21, so animPos/2-1 picks frames 0..9, each shown
		// for two frames.
		if (animPos > 21) animPos -= 20;
		
		if (dying != 1)
		{
			//shadow
			gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_SHADOW]);
			gl.glPushMatrix();			shadow.Draw(gl);
			gl.glPopMatrix();
		}
		
			
		// The texture is chosen from ten consecutive GIR frames starting at Global.TEX_GIR.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_GIR + (animPos/2-1)]);
		
		gl.glPushMatrix();
		// Additive blending while dying; the line after restores the SRC_ALPHA/ONE_MINUS_SRC_ALPHA
		// blend that the rest of the drawing uses.
		if (dying == 1) gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		super.Draw(gl);
		if (dying == 1) gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	
		gl.glPopMatrix();
	}
	
	public void Proc()
	{
		if (dying == 1)
		{
			// deadtime is set by hitBall, so this branch runs for 2000 ms of game time after a
			// hit.
			if (Global.gametime >= deadtime)
			{
				dead = 1;
				Destroy();
			}
			else
			{
				z += Global.frametime * 1024 * 4 / Global.timespeed;
				y += Global.frametime * Global.gameWorld.ball.vy / 2 / Global.timespeed;	//move up against directon of motion
				
				int prop;
				// Elapsed time since the hit is turned into a UV scale that saturates: 500 ms
				// elapsed gives 500*10000/111 = 45045, and from about 728 ms on it stays at 65536.
				prop = deadtime - Global.gametime;
				prop = 2000 - prop;
				prop = prop * 10000 / 111;
				if (prop > 65536) prop = 65536;
				super.scaleUVs(prop);
			}
		}
		else
		{
			// Proc runs this check only while not dying, so hitBall fires once per instance.
			if (GameBoard.MidHeight[pos] > 0)
			{
				hitBall();
			}
		}

	}
	
	static void ProcAll()
	{
		for (int i=0;  i<listlength; i++)
		{
			int flagy = list[i].y;
			if(flagy > CameraMan.range_y_max || flagy < CameraMan.range_y_min) continue;
			list[i].Proc();
		}
	}
	
	static void DrawAll(GL10 gl)
	{
		for (int i=0;  i<listlength; i++)
		{
			int flagy = list[i].y;
			if(flagy > CameraMan.range_y_max || flagy < CameraMan.range_y_min) continue;
			list[i].Draw(gl);
		}
	}

	/**
	 * Draws in-range entries with y at or beyond the given y; DrawAllInFront draws those below it,
	 * so the two calls split the visible list with no overlap and another object can be drawn
	 * between them.
	 */
	static void DrawAllBehind(GL10 gl, int y)
	{
		for (int i=0;  i<listlength; i++)
		{
			int flagy = list[i].y;
			if(flagy < y || flagy > CameraMan.range_y_max || flagy < CameraMan.range_y_min) continue;
			list[i].Draw(gl);
		}
	}
	
	static void DrawAllInFront(GL10 gl, int y)
	{
		for (int i=0;  i<listlength; i++)
		{
			int flagy = list[i].y;
			if(flagy >= y || flagy > CameraMan.range_y_max || flagy < CameraMan.range_y_min) continue;
			list[i].Draw(gl);
		}
	}	

	/**
	 * The count is taken first because each Destroy shrinks listlength, and index 0 is always
	 * removed because Destroy shifts the rest down.
	 */
	static void removeAll()
	{
		int length = listlength;
		for (int i=0;  i<length; i++)
		{
			list[0].Destroy();
		}
		listlength = 0;
	}

	/**
	 * A linear search; an instance not in the list, such as one already destroyed, leaves the list
	 * unchanged.
	 */
	public void Destroy()
	{
		int i;
		for  (i=0; i<listlength; i++)
			if (list[i] == this ) break;
		if (i == listlength) return;

		// Shifting keeps the list contiguous and in order, and the freed tail slot is nulled.
		for (int j=i; j<listlength-1; j++)
		{
			list[j] = list[j+1];
		}
		list[listlength -1] = null;
		listlength--;

	}

	/**
	 * Setting dying makes checkCollisions and Proc skip this instance from now on.
	 */
	void hitBall()
	{
		Global.gameWorld.timeClock.addTime(1000);
		Global.gameWorld.score.Event(Score.COLLECT_STAR);
		

		this.dying = 1;
		deadtime = Global.gametime + 2000;
	}
	
	
	
	/**
	 * The coarse box test uses the ball's position, while the exact distance uses the x and y
	 * passed in.
	 */
	static void checkCollisions(Ball ball, int x, int y)
	{
		for (int i=0; i<listlength;  i++)
		{
			if (list[i].dying == 1 || list[i].dead == 1) continue;
			int flagy = list[i].y;
			if (flagy - ball.y > 16 * 1024 || ball.y - flagy > 16 * 1024) continue;		//speed
			int flagx = list[i].x;
			if (flagx - ball.x > 16 * 1024 || ball.x - flagx > 16 * 1024) continue;		//speed
			
			float xd, yd;
			double distd, root;
			// Coordinates are divided by 65536 into units; a hit is closer than 0.25 units, e.g.
			// offsets of 10000 in x and y give about 0.216 units, a hit.
			xd = (x - list[i].x)/65536.0f;
			yd = (y - list[i].y)/65536.0f;
			xd = xd * xd;
			yd = yd * yd;
			distd = xd + yd;
			root = Math.sqrt(distd);
			
			Log.d("w", "Star collide checking " + i + " root=" + root);
			if (root < 0.25) // 1/4 unit
			{
				list[i].hitBall();
				
				Log.d("w", "STAR collision distd:"+distd+" root:"+root+" ballxy:"+x+","+y+" starxy:"+list[i].x+","+list[i].y);
			}
		}		
	}
	

	

}

/*
 * Every Star registers itself in a static list of up to 100, and ProcAll and the Draw* methods
 * walk that list, skipping stars whose y is outside the camera's range. A star is collected when
 * GameBoard.MidHeight at its tile is positive or when checkCollisions finds the ball within 0.25
 * units. hitBall then adds time and score, removes the shadow and starts a 2000-unit dying phase.
 * After that phase Destroy packs the star out of the list. ProcAll resets NONEDEAD, any dying star
 * clears it, and the draw methods read it to decide on Sprite.DoTex.
 */
package com.fenlebex.hyperspace;

import javax.microedition.khronos.opengles.GL10;

public class Star extends Object
{
	static final int COLOUR_RED 	= 0;
	static final int COLOUR_GREEN 	= 1;
	static final int COLOUR_BLUE 	= 2;
		
	/**
	 * Live stars occupy indices 0 to listlength-1, in creation order; Destroy keeps them packed.
	 */
	static Star list[] = new Star[100];
	static int listlength = 0;
	/**
	 * Set to 1 at the start of each ProcAll and cleared by any star processed while dying.
	 */
	static int NONEDEAD = 1;
	
	/**
	 * Game time of the last collect sound; hitBall plays another only 550 or more later.
	 */
	static int laststar = 0; 
	
	int pos; // tile index on the board
	
	int dying;
	int deadtime;
	int dead_y;
	int colour;

	int dead;
	
	int shadowID;
	
	Shadow shadow;
	
	int animPos = 0;
	
	public Star(int x, int y, int colour, int pos)
	{
		super(18432, 18432, 0, null);

		list[listlength++] = this;
		
		this.pos = pos;
		
		super.z = super.height/2;
		super.x = x;
		super.y = y;
		super.vx = 0;
		super.vz = 0;
		
		dying = 0;
		
		super.ax = 0;
		super.ay = 0;
		super.az = 0;
		this.colour = colour;

		dead = 0;
		
		shadow = new Shadow(x,y-5376, z, 18432, 18432);
		// The returned ID is kept so hitBall can remove this shadow from ShadowGroup.
		shadowID = ShadowGroup.AddToList(x,y-5376, z, 18432, 18432, y/Global.BLOCKSIZE_Y); 
	}
		
	@Override
	public void Draw(GL10 gl)
	{
		// Cycles 0 to 39 over 40 consecutive textures starting at TEX_STAR, so 39 becomes 40 and
		// then wraps to 0.
		animPos++;
		if(animPos > 39)
			animPos -= 40;

		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_STAR + animPos]);	

		gl.glPushMatrix();
		
		// A dying star is drawn additively, and standard alpha blending is restored after
		// super.Draw.
		if(dying==1)
		{
			// add! (for extra brightness)
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		}
		
		super.Draw(gl);
		
		if(dying==1)
		{
			// normal!
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
	
		gl.glPopMatrix();
	}
	
	public void Proc()
	{
		if(dying == 1)
		{
			NONEDEAD = 0;
			
			if(Global.gametime>=deadtime)
			{
				dead = 1;
				Destroy();
			}
			else
			{
				z += Global.frametime*4096/Global.timespeed;
				y = CameraMan.camera_y+dead_y;
				
				// Scale grows with elapsed dying time: 2000 left gives 0, and 1000 left gives
				// 90090, clamped to 0x10000; full scale is reached about 728 units in.
				int prop = deadtime - Global.gametime;
				prop = (2000-prop)*10000/111;
				if(prop>0x10000)
					prop = 0x10000;
				scaleUVs(prop);
			}
		}
		else
		{
			if(GameBoard.MidHeight[pos]>0)
				hitBall();
		}
	}
	
	static void ProcAll()
	{
		NONEDEAD = 1;
		
		for(int i=0; i<listlength; i++)
		{
			int flagy = list[i].y;
			
			// Off-camera stars are not processed, so they cannot be collected through MidHeight.
			if(flagy> CameraMan.range_y_max || flagy< CameraMan.range_y_min)
				continue;

			list[i].Proc();
		}
	}
	
	static void DrawAll(GL10 gl)
	{
		if(NONEDEAD==1)
			Sprite.DoTex(gl);
		
		for(int i=0; i<listlength; i++)
		{
			int flagy = list[i].y;
			
			if(flagy> CameraMan.range_y_max || flagy< CameraMan.range_y_min)
				continue;
			
			list[i].Draw(gl);
		}
		
		Sprite.texdone = 0;		
	}
	
	static void DrawAllBehind(GL10 gl, int y)
	{
		if(NONEDEAD==1)
			Sprite.DoTex(gl);
		
		for(int i=0; i<listlength; i++)
		{
			int flagy = list[i].y;

			// Stars at or beyond y are drawn here and those below y in DrawAllInFront, so each
			// in-range star is drawn by exactly one of the two.
			if(flagy >= y && flagy <= CameraMan.range_y_max && flagy >= CameraMan.range_y_min)
			list[i].Draw(gl);
		}
		
		Sprite.texdone = 0;		
	}
	
	static void DrawAllInFront(GL10 gl, int y)
	{
		if(NONEDEAD==1)
			Sprite.DoTex(gl);
		
		for(int i=0; i<listlength; i++)
		{
			int flagy = list[i].y;
			
			if(flagy < y && flagy <= CameraMan.range_y_max && flagy >= CameraMan.range_y_min)
				list[i].Draw(gl);
		}
		
		Sprite.texdone = 0;		
	}
	
	public void Destroy()
	{
		for(int i=0; i<listlength; i++)
		{
			if(list[i] == this)
			{
				// Shifts later stars down one slot, keeping their order.
				for(int j=i; j<listlength-1; j++)
				{
					list[j] = list[j+1];
				}
		
				list[listlength-1] = null;
				listlength--;
				
				break;
			}
		}
	}

	static void removeAll()
	{
		// The count is taken first because Destroy decrements listlength; each call removes
		// list[0], and the shift moves the next star into index 0.
		int len=listlength;
		for(int i=0; i<len; i++)
		{
			list[0].Destroy();	
		}
		listlength = 0;
	}
	
	void hitBall()
	{
		Global.gameWorld.timeClock.addTime(1500);
		Global.gameWorld.timeClock.ExtraEffect();
		Global.gameWorld.score.Event(Score.COLLECT_STAR);
		
		ShadowGroup.Remove(shadowID);
		
		dying = 1;
		
		// Offset from the camera, which Proc keeps while the star rises.
		dead_y = y - CameraMan.camera_y;
		
		if((laststar+550)<=Global.gametime)
		{
			Audio.Play(Audio.STAR_COLLECT);
			laststar = Global.gametime;
		}
		
		deadtime = Global.gametime+2000; // time until star dies
	}
	
	static void checkCollisions(Ball ball, int x, int y)
	{
		if(ball.dead==1)
			return;
		
		for(int i=0; i<listlength; i++)
		{
			Star star = list[i];
			if(star.dying==1 || star.dead==1)
				continue;
			int t,u;
			
			final int VIEW_RANGE 	= 16384;
			final float VIEW_RANGEF = 0.25f;

			int flagy = star.y;

			if(flagy-ball.y > VIEW_RANGE || ball.y-flagy > VIEW_RANGE)
				continue; // very quick discard, for better performance
			
			// Skips the star when the bottom of the ball is above the star's top.
			t = ball.z - ball.height/2;
			u = star.z+star.height/2;
			
			if(t>u)
				continue;			
			
			int flagx = list[i].x;
			
			if(flagx - ball.x > VIEW_RANGE || ball.x - flagx > VIEW_RANGE)
				continue; // very quick discard, for better performance
			
			// Converted to whole units, so the 0.25 radius matches VIEW_RANGE 16384. For example,
			// an offset of 8192 gives 0.125, which is a hit.
			float xd = (x - list[i].x)/65536.f;
			float yd = (y - list[i].y)/65536.f;

			xd = xd*xd;
			yd = yd*yd;
			
			double distd = xd+yd;
			
			distd = Math.sqrt(distd);

			if(distd<VIEW_RANGEF)
			{		
				list[i].hitBall();
			}
		}
	}
}

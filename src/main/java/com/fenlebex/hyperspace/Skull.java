package com.fenlebex.hyperspace;

import javax.microedition.khronos.opengles.GL10;

/**
 * A skull waiting on the track. One that meets the ball catches it: the ball explodes, chained to
 * the skull at the offset it was caught at, and the skull rises carrying it until the ball
 * respawns, when the skull drops back to its place.
 */
public class Skull extends Object
{
	static final int NUM_FRAMES = 6;
	static final int CATCH_RANGE = 16384;
	static final int RISE_SPEED = 3072;
	
	static Skull[] list = new Skull[100];
	static int listlength = 0;
	
	int home_z;
	int caught;
	int animPos;
	
	public Skull(int x, int y)
	{
		super(22528, 22528, 0, null);
		list[listlength++] = this;
		this.x = x;
		this.y = y;
		this.z = height / 2;
		home_z = z;
	}
	
	void Proc()
	{
		if (caught == 0)
			return;
		// The ball is chained to the skull until it respawns.
		if (Global.ball.exploding == 0)
		{
			caught = 0;
			z = home_z;
		}
		else
			z += RISE_SPEED * Global.frametime / Global.timespeed;
	}
	
	@Override
	public void Draw(GL10 gl)
	{
		animPos++;
		if (animPos >= NUM_FRAMES * 3) animPos = 0;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_SKULL + animPos / 3]);
		gl.glPushMatrix();
		super.Draw(gl);
		gl.glPopMatrix();
	}
	
	static boolean InRange(Object o)
	{
		return o.y <= CameraMan.range_y_max && o.y >= CameraMan.range_y_min;
	}
	
	static void ProcAll()
	{
		for (int i = 0; i < listlength; i++)
			if (InRange(list[i]))
				list[i].Proc();
	}
	
	static void DrawAll(GL10 gl)
	{
		for (int i = 0; i < listlength; i++)
			if (InRange(list[i]))
				list[i].Draw(gl);
	}
	
	static void removeAll()
	{
		list = new Skull[100];
		listlength = 0;
	}
	
	static void checkCollisions(Ball ball, int x, int y)
	{
		if (ball.dead == 1)
			return;
		for (int i = 0; i < listlength; i++)
		{
			Skull s = list[i];
			if (s.caught == 1)
				continue;
			if (Math.abs(s.x - x) > CATCH_RANGE || Math.abs(s.y - y) > CATCH_RANGE)
				continue;
			if (ball.z - ball.height / 2 > s.z + s.height / 2)
				continue;
			s.caught = 1;
			ball.Explode(s, ball.x - s.x, ball.y - s.y, ball.z - s.z);
			Audio.Play(Audio.SKULL_CAUGHT);
			return;
		}
	}
}

package com.fenlebex.hyperspace;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bomb on the track. When the ball rolls into it, it explodes: the ball is thrown upwards and,
 * when the hit is off-centre, sideways away from the bomb; the bomb hides until the ball
 * respawns.
 */
public class Bomb extends Object
{
	static final int NUM_FRAMES = 5;
	static final int HIT_RANGE = 20480;
	static final int EXPLOSION_TIME = 600;
	// Scales the push from Physics, which comes in y-speed units, down to the ball's x units.
	static final int SIDEWAYS_SCALE = 48;
	
	static Bomb[] list = new Bomb[100];
	static int listlength = 0;
	
	int hidden;
	int animPos;
	Circle circle;
	ParticleSystem explosion;
	int explosionEnd;
	
	public Bomb(int x, int y)
	{
		super(18432, 18432, 0, null);
		list[listlength++] = this;
		this.x = x;
		this.y = y;
		this.z = height / 2;
		circle = new Circle(x, y, HIT_RANGE);
	}
	
	void Proc()
	{
		if (explosion != null)
		{
			explosion.Proc();
			if (Global.gametime > explosionEnd)
			{
				explosion.Destroy();
				explosion = null;
			}
		}
		
		Ball ball = Global.ball;
		if (hidden == 1 || ball.dead == 1 || ball.z - ball.height / 2 > height)
			return;
		if (Math.abs(ball.x - x) > HIT_RANGE || Math.abs(ball.y - y) > HIT_RANGE)
			return;
		
		hidden = 1;
		Audio.Play(Math.random() < 0.5 ? Audio.EXPLOSION1 : Audio.EXPLOSION2);
		explosion = new ParticleSystem(this);
		explosionEnd = Global.gametime + EXPLOSION_TIME;
		
		// Push the ball away from the bomb's centre along the line between them; a dead-on hit
		// has no sideways part, so the ball goes straight up.
		ball.SetCircle();
		Physics.Collision_Circle_StaticCircle(ball.circle, circle);
		ball.xforce = ball.circle.xforce / SIDEWAYS_SCALE;
		ball.ForceJump();
		ball.JumpPower(Ball.JUMPSPEED / 2);
	}
	
	@Override
	public void Draw(GL10 gl)
	{
		if (explosion != null)
			explosion.Draw(gl);
		if (hidden == 1)
			return;
		animPos++;
		if (animPos >= NUM_FRAMES * 3) animPos = 0;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_BOMB + animPos / 3]);
		gl.glPushMatrix();
		super.Draw(gl);
		gl.glPopMatrix();
	}
	
	static void ProcAll()
	{
		for (int i = 0; i < listlength; i++)
			if (Skull.InRange(list[i]))
				list[i].Proc();
	}
	
	static void DrawAll(GL10 gl)
	{
		for (int i = 0; i < listlength; i++)
			if (Skull.InRange(list[i]))
				list[i].Draw(gl);
	}
	
	static void ResetHidden()
	{
		for (int i = 0; i < listlength; i++)
			list[i].hidden = 0;
	}
	
	static void removeAll()
	{
		list = new Bomb[100];
		listlength = 0;
		ParticleSystem.removeAll();
	}
}

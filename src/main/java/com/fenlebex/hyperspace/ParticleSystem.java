/*
 * Particle emitters that register themselves in a shared static list, each owning a fixed pool of
 * 70 small Objects that start at a parent Object's position. Proc retires particles whose deadtime
 * has passed and moves live ones by velocity times frametime over timespeed. It spawns one
 * particle for every 10 ms of game time since the last spawn, reusing the first free slot. Draw
 * renders live particles additively with depth testing off, then restores depth testing and the
 * default blend.
 */
package com.fenlebex.hyperspace;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem
{	
	static final int MAX_OBJS = 70;		
	static ParticleSystem[] list = new ParticleSystem[100];
	static int listlength = 0;
	
	
	Object[] obj = new Object[MAX_OBJS];
	int[] part_isAlive = new int[MAX_OBJS];
	long[] part_deadtime = new long[MAX_OBJS];
	
	int time2create = 10;
	long lastcreatedtime;
	
	int dead;
	int deadtime;
	int creation_rate;
	Shadow shadow;
	
	Object parent;
	
	/**
	 * The whole pool is built up front, so Proc and Draw never allocate; lastcreatedtime starts
	 * now so no backlog spawns on the first Proc.
	 */
	public ParticleSystem(Object obj)
	{
		for (int i=0; i<MAX_OBJS; i++)
		{
			this.obj[i] = new Object(1024 * 4, 1024 * 4, 0, null);	//quite small
			part_isAlive[i] = 0;
		}
		list[listlength++] = this;
		dead = 0;
		parent = obj;
		lastcreatedtime = Global.gametime;
	}
	
	public void Proc()
	{
		int i;
		for (i=0; i<MAX_OBJS; i++)
		{
			if (part_isAlive[i] == 1)
			{
				if (part_deadtime[i] <= Global.gametime)
					part_isAlive[i] = 0;		//die
				else
				{
					//alive so proc
					Object ob = obj[i];
					ob.x += Global.frametime * ob.vx / Global.timespeed;
					ob.y += Global.frametime * ob.vy / Global.timespeed;
					ob.z += Global.frametime * ob.vz / Global.timespeed;
				}
			}
		}
		
		//periodically create new particles
		if (Global.gametime - lastcreatedtime > time2create)
		{
			//make enough to catch up
			do
			{
				lastcreatedtime+= time2create;
				
				for (i=0; i<MAX_OBJS; i++)
				{
					if (part_isAlive[i] == 0)
					{
						part_isAlive[i] = 1;

						//init position vel etc
						obj[i].x = parent.x;
						obj[i].y = parent.y;
						obj[i].z = parent.z;
						
						// Math.random is in [0,1), so vy ranges from -768 down to just above
						// -1536, vx and vz from -256 to 255, and lifetime is 800 to under 1600 ms.
						obj[i].vy = -(int)(Math.random() * 768 + 768);	//-ve is camera comingat
						obj[i].vx = (int)(Math.random() * 512) - 256;
						obj[i].vz = (int)(Math.random() * 512) - 256;
						
						part_deadtime[i] = Global.gametime + (long)(800 + Math.random()*800);

						break;
					}
				}
			} while (Global.gametime - lastcreatedtime > time2create);
		}
	}
	
	public void Draw(GL10 gl)
	{
		
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_EXPLOSION + 2]);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		for (int i=0; i<MAX_OBJS; i++)
		{
			if (part_isAlive[i] == 1)
			{
				gl.glPushMatrix();
				obj[i].Draw(gl);
				gl.glPopMatrix();
			}
		}
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	static void ProcAll()
	{
		for (int i=0;  i<listlength; i++)
			list[i].Proc();
	}
	
	static void DrawAll(GL10 gl)
	{
		for (int i=0;  i<listlength; i++)
			list[i].Draw(gl);
	}

	/**
	 * The y argument is ignored here and in DrawAllInFront, so each call draws every system.
	 */
	static void DrawAllBehind(GL10 gl, int y)
	{
		for (int i=0;  i<listlength; i++)
			list[i].Draw(gl);
	}
	
	static void DrawAllInFront(GL10 gl, int y)
	{
		for (int i=0;  i<listlength; i++)
			list[i].Draw(gl);
	}	

	/**
	 * Each Destroy removes index 0 and decrements listlength, so the list ends empty.
	 */
	static void removeAll()
	{
		int length = listlength;
		for (int i=0;  i<length; i++)
		{
			list[0].Destroy();
		}
	}

	public void Destroy()
	{
		int i;
		for  (i=0; i<listlength; i++)
			if (list[i] == this ) break;
		if (i == listlength) return;
		
		for (int j=i; j<listlength-1; j++)
		{
			list[j] = list[j+1];
		}
		listlength--;
	}



}

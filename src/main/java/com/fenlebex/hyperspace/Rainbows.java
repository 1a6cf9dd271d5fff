/*
 * Keeps a pool of 30 sprites that are placed at a position and drawn with additive blending until
 * their time runs out. index lists the live slots in spawn order, and num_rainbows is its length.
 */
package com.fenlebex.hyperspace;

import javax.microedition.khronos.opengles.GL10;

public class Rainbows {

	
	Object[] spr;
	int[] index;
	int[] isAlive;
	long[] deadtime;
	int num_rainbows;
	
	static final int SIZE = 30;
	
	public Rainbows()
	{
		spr = new Object[SIZE];
		index = new int[SIZE];
		isAlive = new int[SIZE];
		deadtime = new long[SIZE];
		for(int i=0;i<SIZE;i++)
		{
			spr[i] = new Object(18*4096,9*4096,0,null);
			isAlive[i]=0;
		}
		num_rainbows=0;
		
	}
	
	public void Reset() {}
	
	/**
	 * Claims the first slot whose isAlive is 0 for 1000 gametime units; when all 30 are live, the
	 * call does nothing.
	 */
	public void Tick(int x,int y,int z)
	{
		for(int i=0;i<SIZE;i++)
		{
			if(isAlive[i]!=0) continue;
			spr[i].x=x; spr[i].y=y; spr[i].z=z+32768;
			isAlive[i] = 1;
			deadtime[i] = Global.gametime+1000;
			index[num_rainbows] = i;
			num_rainbows++;
			return;
		}
	}
	
	public void Draw(GL10 gl)
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_RAINBOW]);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
		// The walk goes backward, so removing entry i shifts down only entries already drawn and
		// skips none.
		for(int i=num_rainbows-1;i>=0;i--)
		{
			
			int num = index[i];
			if(deadtime[num] < Global.gametime)
			{
				isAlive[num] = 0;
				for(int j=i;j<num_rainbows-1;j++)
					index[j] = index[j+1];
				num_rainbows--;
				continue; 
			}
			gl.glPushMatrix();
			spr[num].Draw(gl);
			gl.glPopMatrix();
		}
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
}

package com.fenlebex.hyperspace;

import javax.microedition.khronos.opengles.GL10;

/**
 * The shadows of the level's still objects, each kept with the grid row it lies on so that only
 * the rows being drawn are visited. Ids are slot numbers; a removed slot is reused.
 */
public class ShadowGroup
{
	static final int MAX_SHADOWS = 200;
	static Shadow[] list = new Shadow[MAX_SHADOWS];
	static int[] rows = new int[MAX_SHADOWS];
	
	static int AddToList(int x, int y, int z, int w, int h, int row)
	{
		for (int i = 0; i < MAX_SHADOWS; i++)
		{
			if (list[i] == null)
			{
				list[i] = new Shadow(x, y, z, w, h);
				rows[i] = row;
				return i;
			}
		}
		return -1;
	}
	
	static void Remove(int id)
	{
		if (id >= 0 && id < MAX_SHADOWS)
			list[id] = null;
	}
	
	static void removeAll()
	{
		list = new Shadow[MAX_SHADOWS];
	}
	
	static void Draw(GL10 gl, int near, int far)
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_SHADOW]);
		for (int i = 0; i < MAX_SHADOWS; i++)
		{
			if (list[i] == null || rows[i] < near || rows[i] > far)
				continue;
			gl.glPushMatrix();
			list[i].Draw(gl);
			gl.glPopMatrix();
		}
	}
}

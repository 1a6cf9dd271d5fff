package com.fenlebex.hyperspace;

/**
 * A flag on the track's edge. Flags are not drawn; ProcAll sways those near the camera.
 */
public class Flag extends Object
{
	static Flag[] list = new Flag[20];
	static int listlength = 0;
	
	public Flag(int x, int y)
	{
		super(18432, 36864, 0, null);
		list[listlength++] = this;
		this.x = x;
		this.y = y;
		this.z = height / 2;
	}
	
	static void ProcAll()
	{
		for (int i = 0; i < listlength; i++)
		{
			Flag f = list[i];
			if (f.y > CameraMan.range_y_max || f.y < CameraMan.range_y_min)
				continue;
			f.roll = (int)(Math.sin(Global.gametime / 200.0) * 10 * 65536);
		}
	}
	
	static void removeAll()
	{
		list = new Flag[20];
		listlength = 0;
	}
}

package com.fenlebex.hyperspace;

/**
 * A sign raised over the game by LevelStart, LevelTime and LevelEnd: 1 "Level N", 2 get ready,
 * 3 out of time, 4 well done, 5 new high score, 6 unlocked new level, 7 jump level, 8 reverse
 * level, 9 "Rank N". Each is a row of Sprite2D elements that slides in from the right, stays until
 * End, then slides out to the left and is dropped.
 */
public class Sign
{
	static final int SLIDE_TIME = 250;
	static final int GAMESIGNS_SECTIONS = 7;
	
	static Sign[] list = new Sign[20];
	static int listlength = 0;
	
	int type, num;
	int active;
	int ending;
	int changetime;
	int centre_x, y;
	Sprite2DElement[] parts = new Sprite2DElement[4];
	int[] offsets = new int[4];
	int numparts;
	
	public Sign(int type, int num)
	{
		this.type = type;
		this.num = num;
		
		int w = Res.swidth * 7 / 10;
		int h = w / 4;
		y = Res.sheight * (type == 1 ? 30 : type == 2 || type == 9 ? 50 : type == 5 ? 58 : type == 6 ? 68 : 42) / 100;
		centre_x = Res.swidth / 2;
		
		if (type == 1)
			AddPart(Global.TEX_COLFONT_LEVEL, w, h, -1);
		else if (type == 2)
			AddPart(Global.TEX_COLFONT_GETREADY, w, h, -1);
		else
			AddPart(Global.TEX_GAMESIGNS, w, h, type == 9 ? 6 : type - 3);
		
		// Level and rank signs carry their number after the text.
		if (type == 1 || type == 9)
		{
			String digits = "" + num;
			for (int i = 0; i < digits.length() && numparts < parts.length; i++)
				AddPart(Global.TEX_NUM0 + digits.charAt(i) - '0', h * 2 / 3, h, -1);
		}
		
		// Centre the row of parts.
		int total = 0;
		for (int i = 0; i < numparts; i++) total += parts[i].w;
		int left = -total / 2;
		for (int i = 0; i < numparts; i++)
		{
			offsets[i] = left + parts[i].w / 2;
			left += parts[i].w;
		}
		
		active = 1;
		changetime = Global.gametime;
		list[listlength++] = this;
		Place(Res.swidth);
	}
	
	void AddPart(int tex, int w, int h, int section)
	{
		Sprite2DElement el = Global.gameWorld.mSprite2D.newSprite(tex, centre_x, y, w, h);
		if (section >= 0)
			el.UseUVSection(section, GAMESIGNS_SECTIONS);
		parts[numparts++] = el;
	}
	
	void Place(int shift)
	{
		for (int i = 0; i < numparts; i++)
		{
			parts[i].x = centre_x + offsets[i] + shift;
			parts[i].y = y;
		}
	}
	
	public void End()
	{
		if (ending == 1) return;
		active = 0;
		ending = 1;
		changetime = Global.gametime;
	}
	
	/**
	 * Returns 1 once the sign has slid out and can be dropped.
	 */
	int Proc()
	{
		int t = Global.gametime - changetime;
		if (t > SLIDE_TIME) t = SLIDE_TIME;
		if (ending == 0)
			Place(Res.swidth * (SLIDE_TIME - t) / SLIDE_TIME);
		else
		{
			Place(-Res.swidth * t / SLIDE_TIME);
			if (t >= SLIDE_TIME)
				return 1;
		}
		return 0;
	}
	
	void Remove()
	{
		for (int i = 0; i < numparts; i++)
			parts[i].destroy();
		numparts = 0;
		active = 0;
	}
	
	static void ProcAll()
	{
		for (int i = 0; i < listlength; i++)
		{
			if (list[i].Proc() == 1)
			{
				list[i].Remove();
				for (int j = i; j < listlength - 1; j++)
					list[j] = list[j + 1];
				list[--listlength] = null;
				i--;
			}
		}
	}
	
	static void DestroyAll()
	{
		for (int i = 0; i < listlength; i++)
		{
			list[i].Remove();
			list[i] = null;
		}
		listlength = 0;
	}
}

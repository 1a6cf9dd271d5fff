/*
 * Computes screen sizes from the default display in Set, then turns per-mille, reference-layout
 * and text-length values into pixel sizes from those static fields. Set must run before any other
 * method, because every size here comes from fields that start at zero. Global.orient picks the
 * layout: 0 keeps width at least equal to height, and 1 keeps height at least equal to width.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Res
{
	/**
	 * sheight and swidth follow the current orientation; pheight and pwidth hold the same two
	 * sizes with the shorter one as width.
	 */
	static int sheight, swidth, pheight, pwidth;
	static int true_pwidth, true_pheight;
	static int screensize = 1;
	
	static final int SMALL = 0;
	static final int NORMAL = 1;
	
	static void Set()
	{
		Display display = ((WindowManager) Global.mainActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		
		sheight = display.getHeight();
		swidth = display.getWidth();
		
		//Swap width and height if they are the wrong way round for the orientation
		if ( (Global.orient == 0 && sheight > swidth) || (Global.orient == 1 && swidth > sheight) )
		{
			sheight = display.getWidth();
			swidth = display.getHeight();
		}

		if (Global.orient == 0)
		{
			pwidth = sheight;
			pheight = swidth;
		}
		else
		{
			pwidth = swidth;
			pheight = sheight;			
		}

		
		
		//Now get native screen resolution
		DisplayMetrics DM = new DisplayMetrics();
		Global.mainActivity.getWindowManager().getDefaultDisplay().getMetrics(DM);
	
		int temph = DM.heightPixels;
		int tempw = DM.widthPixels;
		
		// Native metrics are stored the same way, with the shorter side as true_pwidth, whichever
		// way the device reports them.
		if (temph >= tempw)
		{
			true_pheight = temph;
			true_pwidth = tempw;
		}
		else
		{
			true_pheight = tempw;
			true_pwidth = temph;			
		}
		
		if (DM.densityDpi <= 142)
			screensize = SMALL;
		else
			screensize = NORMAL;

		screensize = SMALL;
	}
	
	static int WidthScaleP(int num)
	{
		// Parts per thousand of the shorter side: pwidth 480 and num 500 give 240.
		return pwidth * num / 1000;
	}

	static int HeightScaleP(int num)
	{
		return pheight * num / 1000;
	}
	
	static int WidthScale(int num)
	{
		return swidth * num / 1000;
	}

	static int HeightScale(int num)
	{
		return sheight * num / 1000;
	}
	
	static int WidthScaleRel(int num)
	{
		// Scales against a 480 by 320 layout in orient 0 and a 320 by 480 layout in orient 1;
		// swidth 800 in orient 0 with num 240 gives 400.
		return Global.orient == 0 ? swidth * num / 480 : swidth * num / 320;
	}

	static int HeightScaleRel(int num)
	{
		return Global.orient == 0 ? sheight * num / 320 : sheight * num / 480;
	}
	
	static int GetBoxWidth(int charlen)
	{
		// Longer text gets a wider box, in bands of under 90, 145, 200 and 999 characters; orient
		// 0, swidth 800 and charlen 100 give 800 - 133 = 667.
		return charlen < 90 ? (Global.orient == 0 ? swidth - swidth/4 : swidth - swidth / 5) :
							charlen < 145 ? (Global.orient == 0 ? swidth - swidth/6 : swidth - swidth / 5) :
							charlen < 200 ? (Global.orient == 0 ? swidth - swidth/7 : swidth - swidth / 6) :
							charlen < 999 ? (Global.orient == 0 ? swidth - swidth/8 : swidth - swidth / 6) :
							Global.orient == 0 ? swidth - swidth / 10 : swidth - swidth / 6;
	}

	static int GetBoxHeight(int charlen)
	{
		// Integer division happens before the multiply, so orient 1, sheight 802 and charlen 50
		// give 802 - 200*3 = 202.
		return charlen < 90 ? (Global.orient == 0 ? sheight - sheight / 12 * 9 : sheight - sheight / 4 * 3) :
							charlen < 145 ? (Global.orient == 0 ? sheight - sheight / 3 * 2 : sheight - sheight / 4 * 3):
							charlen < 200 ? (Global.orient == 0 ? sheight / 2 : sheight - sheight / 2):
							charlen < 999 ? (Global.orient == 0 ? sheight / 2 : sheight - sheight / 4 - 15) :
							Global.orient == 0 ? sheight / 2 : sheight - sheight / 4 - 10;
	}
}

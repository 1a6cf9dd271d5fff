package com.fenlebex.hyperspace;

import android.util.Log;

public class  Controller {
	public static int vx;
	public static int vy;
	static final int START_DEGREES_X = -1440;
	static final int END_DEGREES_X   =  1440;
	static int RESET_CENTRE_Y = -160*4;
	static int START_DEGREES_Y = RESET_CENTRE_Y-320;
	static int END_DEGREES_Y   = RESET_CENTRE_Y+320;

	
	/**
	 * Multiplies x by 1.0 to 1.4, based on |y|/16 folded back about 90. For example, y=-720 gives
	 * ay=45, factor 0.5, and x*1.2.
	 */
	static float ScaleXtoY(int x,int y)
	{
		float factor=1.0f;
		int ay = Math.abs(y/16);
		if (ay>90)
			ay = 90-(ay-90); // reverse scale
		factor=ay/90.0f;
		
		final float c = (factor*0.4f)+1.0f;

		return x*c;
	}
	
	static void Proc()
	{
		int tempY = Global.orient_x; // I WONDER WHY THEY'RE NAMED LIKE THAT!

		/* Correct values around the edges of the range so that the returned
		 * value increases evenly from one extreme to the other. */
		if (tempY>END_DEGREES_Y && tempY<2560) tempY=END_DEGREES_Y;
		else if (tempY>=2560 && tempY<=2880) tempY=RESET_CENTRE_Y;
		else if (tempY<START_DEGREES_Y && tempY>-180) tempY=START_DEGREES_Y;
		else if (tempY>END_DEGREES_Y || tempY<START_DEGREES_Y) tempY=START_DEGREES_Y;
		
		// Maps START..END onto 0..256. With the default window (-960..-320), tempY=-640 gives
		// 320*256/640 = 128.
		vy = (tempY-START_DEGREES_Y)*256/(END_DEGREES_Y-START_DEGREES_Y);
		
		// now do x axis
		
		tempY = (int)ScaleXtoY(Global.orient_y,Global.orient_x); // I WONDER WHY THEY'RE NAMED LIKE THAT!
				
		if (tempY>END_DEGREES_X && tempY<145*16) tempY = END_DEGREES_X; // bodge to stop jumps
		else if (tempY<START_DEGREES_X && tempY>-145*16) tempY = START_DEGREES_X; // bodge to stop jumps
		else if (tempY<START_DEGREES_X || tempY>END_DEGREES_X) tempY = 0; 
		
		// ±1440 maps to ±256, and the clamp below limits vx to ±128. For example, 720 already
		// gives the full 128.
		vx = tempY*256/END_DEGREES_X;

		if (vx>128) vx=128;
		if (vx<-128) vx=-128;
		
		// hold overrides tilt with full vy and no sideways movement.
		if (hold==1)
		{ vy=255;
		  vx=0;
		}
	}
	
	/**
	 * The window always stays 640 wide, centred on the calibrated value.
	 */
	static void CalibrateTilt(int y)
	{
		RESET_CENTRE_Y=y;
		START_DEGREES_Y = RESET_CENTRE_Y-320;
		END_DEGREES_Y   = RESET_CENTRE_Y+320;	
		Log.d("w","Calibrating");
	}

	static void CalibrateTilt_Reset()
	{	RESET_CENTRE_Y = -160*4;
		START_DEGREES_Y = RESET_CENTRE_Y-320;
		END_DEGREES_Y   = RESET_CENTRE_Y+320;
	}

	static String GetTiltString()
	{
		return ""+RESET_CENTRE_Y;
	}

	static int hold = 0;

}

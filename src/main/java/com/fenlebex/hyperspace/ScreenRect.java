/*
 * Fades a full-screen view's background colour by rescheduling Proc through its own Handler until
 * the fade ends. BeginA and BeginB fade a white overlay in or out over about 638 game-time units
 * and then signal Transition. fadeInMenu fades a black overlay out over 1020 clock units, and
 * blackScreen sets opaque black once.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class ScreenRect extends View
{
	Paint background = new Paint();
	
	public static int colour;
	
	static long tim;
	static int mode = 0;
	
	/**
	 * Read only in modes 1 and 2, which clear it after checking, so Stop drops the next reschedule
	 * of those fades.
	 */
	static int stop_this = 0;
	
	static int count = 0;
	
	public ScreenRect(Context context)
	{
		super(context);
		
		mode = 0;
		colour = 0x88FFFFFF;
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
	}
	
	public void BeginA()
	{
		tim = Global.gametime;
		mode = 1;
		stop_this = 0;
		count = 0;
		
		Proc();
	}
	
	public static void Stop()
	{
		stop_this = 1;
	}
	
	public void BeginB()
	{
		tim = Global.gametime;
		mode = 2;
		stop_this = 0;
		count = 0;
		
		Proc();
	}
	
	public void blackScreen()
	{
		stop_this = 0;
		mode = 4;
		count = 0;
		
		Proc();
	}
	
	public void fadeInMenu()
	{
		stop_this = 0;
		mode = 3;
		tim = Clock.getTime();
		count = 0;
		
		Proc();
	}
	
	public static void SetColour(int col)
	{
		colour  = col;
	}
	
	public static void Hide()
	{
	}
	
	public static void Show()
	{
	}
	
	private Timer timer = new Timer();
	int doproc = 0;

	// Modes 1 and 2 fade in and out, 3 fades in the menu, 4 turns the screen black
	void Proc()
	{
		doproc = 0;
		
		int alpha = 0xFFFF0000;
		int oldmode = mode;
		
		if (mode == 1 || mode == 2)
		{
			if (Global.gametime - tim > 0)
				count++;
			
			if (mode == 1)
			{					
				if (Global.gametime - tim > 638)
				{
					alpha = 255;
					mode = 0;
				}
				else
				{
					// Alpha is the elapsed time divided by 2.5, so 638 units reach 255.
					alpha = (int) ((Global.gametime - tim) / 2.5f);
					if (stop_this == 0)
					{
						doproc = 1;
					}
					
					stop_this = 0;
				}
			}
			else if (mode == 2)
			{
				if (Global.gametime - tim > 638)
				{
					alpha = 0;
					mode = 0;
				}
				else
				{
					alpha = 255-(int) ((Global.gametime - tim) / 2.5f);
					if (stop_this == 0)
					{
						doproc = 1;
					}
					
					stop_this = 0;
				}
			}
			
			// Alpha goes in the top byte over white: alpha 128 gives 0x80FFFFFF.
			colour = alpha * 16777216;
			colour += 16777215;
			
			setBackgroundColor(colour);
			
			// The signal fires only on the step that ends the fade: SIGNAL_WIPEDONE after mode 1
			// and SIGNAL_WIPEDONE2 after mode 2.
			if (mode == 0 && oldmode == 1)
			{
				Transition.signal(Transition.SIGNAL_WIPEDONE);
			}
			else if (mode == 0 && oldmode == 2)
			{
				Transition.signal(Transition.SIGNAL_WIPEDONE2);
			}
				
		}
		else if (mode == 3)
		{
			int tim2 = (int)(Clock.getTime()-tim);
			
			if (tim2 > 1020)
				alpha = 0;
			else
			{
				// Alpha falls by one every 4 units, from 255 down to 0 at 1020.
				alpha = 255-tim2 / 4;
				doproc = 1;
			}

			colour = alpha * 16777216;
			
			setBackgroundColor(colour);
		}
		else if (mode == 4)
		{
			// Opaque black, 0xFF000000.
			colour = -16777216;
			
			setBackgroundColor(colour);
		}
		
		if (doproc == 1)
			timer.setTimer(0);
	}
	
	void onTimer()
	{
		Proc();
	}
	
	class Timer extends Handler {
		  int set = 0;
	      
	      @Override
	      public void handleMessage(Message msg) {
	          super.handleMessage(msg);
	          onTimer();
	          set = 0;
	      }
	      
	      public void setTimer(long millisec) {
	          // Removing any queued message first keeps only one pending step; a delay of 0 runs
	          // the next step as soon as the handler's looper reaches it.
	          removeMessages(0);
	          set = 1;
	          sendMessageDelayed(obtainMessage(0), millisec);
	      }
	  }
}

/*
 * Button that swaps to a second background image when PressDown is called and returns to the first
 * 900 ms later through a Handler message; the four-argument constructor with extra 1 turns the
 * swapping off.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Button;

public class KButton extends Button
{
	private Timer timer = new Timer();
	
	int pic1;
	int pic2;
	int extra=0;


	public KButton(Context context, int img1, int img2)
	{	
		super(context);
		pic1=img1;
		pic2=img2;
		setBackgroundResource(pic1);
		
	}

	public KButton(Context context, int img1, int img2, int extra)
	{	
		super(context);
		pic1=img1;
		pic2=img2;
		if(extra==0)setBackgroundResource(pic1);
		// Values other than 0 and 1 leave extra at 0 but set no background.
		if(extra==1)this.extra=1;
	}


	@Override
	public boolean onKeyDown(int kc, KeyEvent e)
	{
		return super.onKeyDown(kc, e);
	}


	
	
	public void PressDown()
	{
		if(extra!=1)
		{
			if(!isPressed())
			{
				setBackgroundResource(pic2);
			}
			timer.setTimer(900);
		}	
	}
	
	void PressUp()
	{
		if(extra==0)
		{
			setBackgroundResource(pic1);
		}
	}
	
	
	///////////   Timer   //////////////////////////////
	void onTimer()
	{
		PressUp();
	}
	
	
    class Timer extends Handler
    {
    	int set=0;
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            onTimer();
        	set=0;
        }
        public void setTimer(long delayMillis)
        {
        	// Dropping any pending message first restarts the 900 ms countdown on repeated
        	// presses.
        	removeMessages(0);
        	set=1;
            sendMessageDelayed(obtainMessage(0), delayMillis); 
        }
    }

    	
	
	
}

/*
 * Keeps a running score and mirrors it in six digit ImageViews laid out left to right near the
 * bottom of the main view. Add updates the total and its decimal digits under a lock on num, then
 * posts runnable to UIHandler, which redraws only the digits that changed since oldvalues was last
 * written. Hide and Show post their view changes to the same handler, so they run in posting order
 * after any earlier digit updates. The digit views in iv are static, so every Score instance
 * shares them.
 */
package com.fenlebex.hyperspace;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Score {

	final static int NUM_DIGITS = 6;
	
	final static int COLLECT_STAR = 1;
	final static int PASS_GRID = 2;
	static final int TIME_BONUS_TICK = 3;
	static final int TIME_BONUS_TICK_AMOUNT = 200;
	
	int score;
	String str2;
	Text text;
	ImageView p1, p2, p3;
	
	ImageView bar;
	
	static RelativeLayout.LayoutParams layout;
	int hide = 0;
	/**
	 * Top margin for the digits, 28 pixels above the bottom of the screen once Res.Set has filled
	 * sheight.
	 */
	static int yoff = 400;
	
	TextView leveltext;
	
	Drawable[] drawable;
	
	static ImageView[] iv = new ImageView[NUM_DIGITS];
	int shown = 0;
	int bottomShown = 0;
	
	int[] oldvalues;
	
	public Score(int x, int y, int w, int h)
	{
		yoff = Res.sheight - 28;
		drawable = new Drawable[10];
		oldvalues = new int[NUM_DIGITS];
		
		if (hide != 1)
		{
			for (int i = 0; i < 10; i++)
			{
				// Relies on the ten digit images having consecutive resource ids starting at
				// fonta_28, so index i maps to digit i.
				drawable[i] = Global.context.getResources().getDrawable(R.drawable.fonta_28 + i);
			}
			
			plusone = Global.context.getResources().getDrawable(R.drawable.plusone);
			
		
			blank = Global.context.getResources().getDrawable(R.drawable.fonta_32);
		
			for (int i = 0; i < NUM_DIGITS; i++)
			{
				layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Each digit sits to the right of the view with the previous id, 1200 + i - 1, so
				// ids 1200 to 1205 form a chain anchored at the left edge by digit 0 and its
				// leftMargin.
				if (i > 0)
					layout.addRule(RelativeLayout.RIGHT_OF, 1200 + i - 1);
				else
					layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layout.topMargin = yoff;
				if (i == 0)
				{
					if (Global.orient == 1)
						layout.leftMargin = Res.WidthScale(281);
					else
						layout.leftMargin = Res.WidthScale(350);
				}
			
				iv[i] = new ImageView(Global.context);
				iv[i].setImageDrawable(blank);
				iv[i].setId(1200+i);
				Global.mainView.addView(iv[i], layout);
			}
			
			bottomShown = 0;
			shown = 1;
		}
	}
	
	static void SwitchOrientation()
	{
		// Rebuilds the same chain of layout params from the current Res values after the
		// orientation changes, reusing the existing views.
		yoff = Res.sheight - 28;
		for (int i = 0; i < NUM_DIGITS; i++)
		{
			layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (i > 0)
				layout.addRule(RelativeLayout.RIGHT_OF, 1200 + i - 1);
			else
				layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layout.topMargin = yoff;
			if (i == 0)
			{
				if (Global.orient == 1)
					layout.leftMargin = Res.WidthScale(281);
				else
					layout.leftMargin = Res.WidthScale(350);
			}
			
			iv[i].setLayoutParams(layout);
		}
	}
	
	public void Destroy()
	{
	}
	
	public void Event(int event)
	{
		// Values other than the three event constants add nothing.
		switch(event)
		{
			case COLLECT_STAR:
				Add(250);
				break;
			case PASS_GRID:
				Add(50);
				break;
			case TIME_BONUS_TICK:
				Add(TIME_BONUS_TICK_AMOUNT);
				break;
		}
	}

	public int GetTimeTickPercent(int percent)
	{
		// Scales one tick's bonus: 50 percent gives 200 * 50 / 100 = 100.
		return TIME_BONUS_TICK_AMOUNT * percent / 100;
	}
	
	Drawable plusone;
	public void Add(final int amount)
	{
		score += amount;
		int sc = score;
		
		synchronized (num) {
		// The most significant digit lands at index 0: a score of 1250 gives 0,0,1,2,5,0, and
		// scores above 999999 keep only their low six digits.
		num[NUM_DIGITS-1] = sc % 10;
		sc /= 10;
		num[NUM_DIGITS-2] = sc % 10;
		sc /= 10;
		num[NUM_DIGITS-3] = sc % 10;
		sc /= 10;
		num[NUM_DIGITS-4] = sc % 10;
		sc /= 10;
		num[NUM_DIGITS-5] = sc % 10;
		sc /= 10;
		num[NUM_DIGITS-6] = sc % 10;
		}

		if (hide != 1)
			Global.UIHandler.post(runnable);
	}
	
	Runnable runnable = new Runnable()
	{
		@Override
		public void run() {
			synchronized (num) {
			for (int i = 0; i < NUM_DIGITS; i++)
			{
				// Comparing against oldvalues skips digits that already show the right image.
				if (oldvalues[i] != num[i])
				{
					iv[i].setImageDrawable(drawable[num[i]]);
					oldvalues[i] = num[i];
					
				}
			}
			}
		}
	};
	
	int[] num = new int[NUM_DIGITS];
	
	Drawable blank;
	
	public void Reset()
	{
		score = 0;
	}
	
	public void Hide()
	{
		if (hide != 1)
		{
			if (shown == 0 && bottomShown == 1)
			{
				Runnable addUIView = new Runnable()
				{
					@Override
					public void run() {
						if (bottomShown == 1)
							leveltext.setText("");
						bottomShown = 0;
					}
				};
				Global.UIHandler.post(addUIView);
			}
			
			if (shown != 0)
			{
				Runnable addUIView = new Runnable()
				{
					@Override
					public void run() {
						for (int i = 0; i < NUM_DIGITS; i++)
						{
							iv[i].setImageDrawable(blank);
							// Setting -1 marks every digit as stale, so the next runnable pass
							// redraws all six.
							oldvalues[i] = -1;
						}
						if (bottomShown == 1)
						{
							leveltext.setText("");
							
						}
						bottomShown = 0;
					}
				};
				Global.UIHandler.post(addUIView);
			
				Runnable addUIView3 = new Runnable()
				{
					@Override
					public void run() {
						for (int i = 0; i < NUM_DIGITS; i++)
						{
							Global.mainView.removeView(iv[i]);
						}
					}
				};
				Global.UIHandler.post(addUIView3);
	        
				shown = 0;
			}
		}
	}
	
	public void Show()
	{
		if (hide != 1)
		{
			if (shown != 1)
			{				
				Runnable addUIView2 = new Runnable()
				{
					@Override
					public void run() {
						for (int i = 0; i < NUM_DIGITS; i++)
						{
							RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							if (i > 0)
								layout.addRule(RelativeLayout.RIGHT_OF, 1200 + i - 1);
							else
								layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							layout.topMargin = Score.yoff;
							if (i == 0)
							{
								if (Global.orient == 1)
									layout.leftMargin = Res.WidthScale(281);
								else
									layout.leftMargin = Res.WidthScale(350);
							}
						
							// New views are created because Hide removed the old ones from
							// mainView.
							iv[i] = new ImageView(Global.context);
							iv[i].setImageDrawable(blank);
							iv[i].setId(1200+i);
							Global.mainView.addView(iv[i], layout);
						}
					}
				};
				Global.UIHandler.post(addUIView2);
			}
		
			Runnable addUIView = new Runnable()
			{
				@Override
				public void run() {
					for (int i = 0; i < NUM_DIGITS; i++)
					{
						// Show resets the display to zeros rather than the current score; later
						// Add calls redraw only the digits that differ from zero.
						iv[i].setImageDrawable(drawable[0]);
						oldvalues[i] = 0;
					}
				}
			};
			Global.UIHandler.post(addUIView);
			shown = 1;
		}
	}
	
	void showBottomBar()
	{
		
	}
}

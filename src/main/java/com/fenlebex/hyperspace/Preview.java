/*
 * Shows a sequence of pictures in an ImageView, using curpic as the index of the next slot in a
 * seven-slot Drawable array. The constructor only allocates the array; setup happens in the void
 * method named Preview. After the seventh picture, a dialog ends the game and returns to the menu.
 */
package com.fenlebex.hyperspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.ImageView;

public class Preview {
	int curpic;
	ImageView view;
	Drawable[] pic;	
	

	/**
	 * Started by Preview as a five-second countdown with one-second ticks; both callbacks only
	 * log.
	 */
	public class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			Log.d("w","CRATEing timer");
		}

		@Override
		public void onFinish() {
			Log.d("WW","TICK 1");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Log.d("t","TICK 2");
			
		}
	}
	
	public Preview()
	{
		curpic=0;
		pic = new Drawable[7];
		
	}
	
	/**
	 * Because it has a return type, this is an ordinary method that must be called after
	 * construction. It resets curpic, shows pic[0] through NextPic, adds the view to
	 * Global.mainView and starts the timer.
	 */
	public void Preview()
	{
		view = new ImageView(Global.context);
		curpic = 0;
		NextPic();
		
		Global.mainView.addView(view);
		MyCount counter = new MyCount(5000, 1000);
		 Log.d("w","STARTING PREVIEW");
		 counter.start();
	}
	
	void Quit()
	{
		Log.d("w","PR quit");		
	}
	
	void NextPic()
	{
		 		
		// A value of 7 means every slot has been shown. Each dialog path, including cancel, ends
		// the game and reactivates the menu; the positive button first calls Comm.Buy and opens
		// the store search.
		if(curpic == 7)
		{
			String message = "Well done, you have completed the demo version. The full version has 15 levels, 5 difficulty modes, a lot more features, and a lot of fun! To go to its Android Market page, click \"full version\".";
			new AlertDialog.Builder(Global.context)
			.setMessage(message)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {				
				public void onCancel(DialogInterface dialog) {
					Global.gameWorld.endGame();
					Global.gameWorld.menu.activate();
				}
			})
			.setNegativeButton("Not now thanks", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Global.gameWorld.endGame();
					Global.gameWorld.menu.activate();
				}
			})
			.setPositiveButton("Full version", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Comm.Buy();
					Intent inte = new Intent(Intent.ACTION_VIEW,
			                Uri.parse("http://market.android.com/search?q=pub:ExampleStudio"));
					Global.mainActivity.startActivity(inte);
					Global.gameWorld.endGame();
					Global.gameWorld.menu.activate();
				}
			})
			.show();
		} 
		
		view.setImageDrawable(pic[curpic++]);
		// curpic has already advanced, so the log prints the index just shown, for example 0 on
		// the first call.
		Log.d("w","SIG "+(curpic-1));
	}

	
}

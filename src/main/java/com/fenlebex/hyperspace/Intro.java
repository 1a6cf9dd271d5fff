/*
 * Shows a centred splash image under a black overlay that fades out over about a second, holds the
 * image until Continue is called, then fades back to black and hands over to the menu. The
 * constructor adds the image and this view to the given layout and records the start time; onDraw
 * keeps invalidating itself and derives the overlay alpha from elapsed time. When the last fade
 * ends it removes both views, fades in the menu and starts the game world.
 */
package com.fenlebex.hyperspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Intro extends View {

	RelativeLayout rectangle;
	RelativeLayout bitmap;

	/**
	 * Overlay opacity from 0 to 255, written into the top byte of the fill colour.
	 */
	int alpha=0;
	int active=0;
	int donepicin=0;

	Paint background = new Paint();
	int colour;
	int waittime=6000;

	String MSG_LAG = "If you experience an occasional lag where the game pauses briefly, this is due to a problem in Android's 3D system and it is unavoidable for any app which uses 3D. This should be fixed automatically in a phone update coming in October.";

	SysImage image;

	/**
	 * Stays 1 until Continue; while set, the image stays fully visible after the first 1020 ms.
	 */
	int waiting=1;


	public Intro(RelativeLayout rr)
	{
	
		super(Global.context);
		if(Global.kd2==1)Comm.Log("[5][1]");

		Global.mainActivity.StartRenderer();		// Set up initial 3D
		if(Global.kd2==1)Comm.Log("[5][3]");

		RelativeLayout.LayoutParams temp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		temp.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		active=1;
		if(Global.kd2==1)Comm.Log("[5][4]");

		imageView = new ImageView(Global.context);
		Drawable tileable = Global.context.getResources().getDrawable(R.drawable.psycho);
		imageView.setImageDrawable(tileable);
		

		if(Global.kd2==1)Comm.Log("[5][5]");

		rr.addView(imageView,temp);
		imageView.bringToFront();
		invalidate();

		rr.addView(this);
		bringToFront();
		if(Global.kd2==1)Comm.Log("[5][6]");


		alpha=255;
		time = Clock.getTime();
		
		Global.screenrect.blackScreen();
		
	}
	

	/**
	 * Backdates the start time by 1020 ms and zeroes waittime so the next draw goes straight into
	 * the fade to black, which ends about 1020 ms later.
	 */
	void Continue()
	{
		if(Global.kd2==1)Comm.Log("[5][Continue]");
		waiting = 0;
		time = Clock.getTime()-1020;
		waittime=0;
	}

	/**
	 * Shows the lag notice once: the LagMsg preference is set to 1 after the dialog, so later
	 * calls find it non-empty and skip.
	 */
	void LagMsg()
	{
		String s = Prefs.LoadString("LagMsg");
		if( (s==null) || s.equals("") )
		{
			TextView t = new TextView(Global.context);
			t.setText(MSG_LAG);
			t.setPadding(5, 5, 5, 5);
			t.setTextColor(0xFFDDDDDD);
			t.setTextSize(17);

			KScrollView sv = new KScrollView(Global.context);
			int charlen = MSG_LAG.length();
			sv.setDim( Res.GetBoxWidth(charlen),  Res.GetBoxHeight(charlen) );
			sv.addView(t);
			
		    new AlertDialog.Builder(Global.context)
		    .setTitle("Please note:")
		    .setView(sv)
		    .setPositiveButton(Text.ok, null)
		    .show();					
		    
		    
		    Prefs.SaveString("LagMsg", "1");
		}
	}

	long time;

	ImageView imageView;

	
	int firstDraw=1;
	@Override
	protected void onDraw(Canvas canvas)
	{
		firstDraw=0;
		
		if(active!=0)
		{
			int tim = (int)(Clock.getTime() - time);

			if( (tim > 1020) && (waiting==1) )
			{
				donepicin =1;
				alpha=0;
				invalidate();
			} else
			{

				// Fade-in example: at 400 ms alpha is 255 - 100 = 155, reaching 0 at 1020 ms.
				if(tim < (waittime + 1020) )
				{
					invalidate();
					alpha = 255 - tim / 4;
				}
				else
				{
					// After Continue, tim starts at 1020, so alpha climbs from 0 and first exceeds
					// 255 at 2044 ms, since 1024 / 4 = 256.
					alpha = ( tim - 1020 - waittime) / 4;
		
					if(alpha > 255)
					{
						alpha=255;

						// Remove these views from existence //
						Global.mainActivity.topView.removeView(this);
						Global.mainActivity.topView.removeView(imageView);
						imageView.setImageDrawable(null);
						imageView.destroyDrawingCache();


						invalidate();

		            	Global.screenrect.fadeInMenu();
		            	
						active=0;
						// Clearing active and the activity's reference ends drawing of this view;
						// the game world starts running here.
						Global.mainActivity.intro = null;
						Global.gameWorld.active=1;					

						
						// The welcome dialog appears only on the first load and when welcome text
						// exists; the incremented load count is saved either way.
						if(Global.NumTimesLoaded==0)
						if(Global.MSG_WELCOME.length() > 0)
						{
							TextView t = new TextView(Global.context);
							t.setText(Text.welcome);
							t.setPadding(3, 3, 3, 3);
							t.setTextColor(0xFFDDDDDD);
							t.setTextSize(24);
							RelativeLayout.LayoutParams temp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
							temp.addRule(RelativeLayout.CENTER_IN_PARENT);
							t.setLayoutParams(temp);
							
							TextView s = new TextView(Global.context);
							s.setText(Global.MSG_WELCOME);
							s.setPadding(5, 5, 5, 5);
							s.setTextColor(0xFFDDDDDD);
							s.setTextSize(18);

							KScrollView sv = new KScrollView(Global.context);
							sv.setDim( Res.GetBoxWidth(999),  Res.GetBoxHeight(999) );
							sv.addView(s);
							sv.setVerticalScrollBarEnabled(true);
							sv.setVerticalFadingEdgeEnabled(true);
							
						    AlertDialog.Builder adb = new AlertDialog.Builder(Global.context)
		                    .setTitle(Text.welcome)
				            .setPositiveButton(Text.ok, new DialogInterface.OnClickListener()
				            {
				            	public void onClick(DialogInterface dialog, int whichButton)
				            	{
				            	}
				            }
				            );
				            
				            
				            
				            // Orientation 0 uses the scroll box sized for 999 characters;
				            // otherwise the text goes in as a plain dialog message.
				            if(Global.orient==0)
				            {
				            	adb.setView(sv);
				            }
				            else
				            {
				            	adb.setMessage(Global.MSG_WELCOME);			                
				            }
				            
				            
				            adb.show();
				            
				            
						}
						Prefs.SaveString("NumTimesLoaded", "" + (Global.NumTimesLoaded+1));							
					}
					else
					{
						invalidate();
					}
					

					
				}
			
			}
	
			// Alpha times 0x01000000 puts it in the top byte over black, e.g. 128 gives
			// 0x80000000, half-transparent black.
			colour=alpha*0x01000000;
			background.setColor(colour);
			canvas.drawRect(0, 0, getWidth(), getHeight(), background);

		}
	}
	
	
	
}

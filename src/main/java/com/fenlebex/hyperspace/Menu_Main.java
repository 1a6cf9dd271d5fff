/*
 * Runs the game's main menu screen. Each activation adds the welcome text, logo, start, options,
 * level and difficulty buttons, plus a full-game button when Global.ScreenOrient is 2, to the
 * activity's button view, and shows a high-score table for the current level and difficulty.
 * Button clicks are turned into CLICK_* codes for onClick, and pressedStartButton blocks repeat
 * clicks until activate or a list key clears it. LevelClick, DiffClick and the level list listener
 * enforce the unlock rules, save the choice through Prefs and rebuild the table. The *_thread
 * methods post their work to Global.UIHandler, and a static countdown runs a picture preview that
 * ends in a purchase dialog.
 */
package com.fenlebex.hyperspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

/**
 * The constructor stores the new instance in Global.menu, so whatever reads that global works with
 * the most recently constructed menu.
 */
public class Menu_Main extends Menu  {
	
	
	/**
	 * These ids are set on the level and difficulty buttons, and buttonListener uses them to tell
	 * the two apart. SetLayouts anchors to BUTTON_LEV_ID too.
	 */
	static final int BUTTON_LEV_ID = 250;
	static final int BUTTON_DIF_ID = 251;

	/**
	 * Codes that buttonListener passes to onClick. The values only need to differ, because the
	 * switch in onClick matches them exactly.
	 */
	static final int CLICK_START = 1;
	static final int CLICK_OPTIONS = 2;
	static final int CLICK_DIFFICULTY = 3;
	static final int CLICK_LEVEL = 20;
	static final int CLICK_FULLGAME = 11;
	
	/**
	 * activate recreates these buttons on every activation and deactivate removes them from the
	 * button view, so a reference is only attached to the screen while active is 1.
	 */
	KButton Button_Start;
	KButton Button_Options;
	KButton Button_Dif;
	KButton Button_Lev;
	KButton Button_Fullgame;
	

	SysImage Image_Menutrans = null;
	SysImage Image_Button_Start;
	SysText Text_Button_Start;
	SysImage Image_Button_Options;
	SysText Text_Button_Options;
	Sprite2DElement sprite_difficulty;
	Sprite2DElement sprite_start;
	Sprite2DElement sprite_options;
	SysImage Image_Hyplogo;
	SysImage Image_Litelogo;
	SysText Text_Welcome;
	ArrayAdapterView adapter1;
	ArrayAdapterView adapter2;
	/**
	 * While this is 1, each Proc call moves the landscape button margins toward zero. StartSlide
	 * sets it, and Proc or EndSlide clears it.
	 */
	int sliding = 0;
	/**
	 * When 1, the logo uses layout_logo_land_left and the full-game button is also added in
	 * landscape. activate sets it to 0 before either check.
	 */
	int isLogoLeft = 0;
	int levelselect = 0;
	int level = 1;
	RelativeLayout.LayoutParams layout_l;
	RelativeLayout.LayoutParams layout_logo_land;
	RelativeLayout.LayoutParams layout_logo_land_left;
	RelativeLayout.LayoutParams layout_logo_port_raised;
	RelativeLayout.LayoutParams layout_logo_port;
	RelativeLayout.LayoutParams layout_lite_land;
	RelativeLayout.LayoutParams layout_lite_land_left;
	RelativeLayout.LayoutParams layout_lite_port;
	RelativeLayout.LayoutParams layout_welcome_land;
	RelativeLayout.LayoutParams layout_welcome_land_left;
	RelativeLayout.LayoutParams layout_welcome_port;
	RelativeLayout.LayoutParams layout_start_land;
	RelativeLayout.LayoutParams layout_start_port;
	RelativeLayout.LayoutParams layout_options_land;
	RelativeLayout.LayoutParams layout_options_port;
	RelativeLayout.LayoutParams layout_fullgame_land;
	RelativeLayout.LayoutParams layout_fullgame_port;
	RelativeLayout.LayoutParams layout_spinner1_land;
	RelativeLayout.LayoutParams layout_spinner1_port;
	RelativeLayout.LayoutParams layout_spinner2_land;
	RelativeLayout.LayoutParams layout_spinner2_port;
	View.OnTouchListener touchListener;
	View.OnClickListener buttonListener;
	View.OnTouchListener spintouchListener;
	View.OnKeyListener listKeyListener;
	/**
	 * Stays 1 until the first activation builds the personalised welcome text. Later activations
	 * only make a blank placeholder when the welcome text is missing.
	 */
	int initting;
	
	public Menu_Main() {
		
		Global.menu = this;
		initting = 1;
		Text_Welcome = null;
		hstable = null;

		// The countdown is built inside a runnable posted to Global.UIHandler, so counter stays
		// null until that post runs. Preview and StopPreview both use counter, so they need the
		// post to have run first.
		Runnable addUIView = new Runnable() {public void run() { 
			// 10800 ms split into 1200 ms ticks gives about nine ticks. That is enough for onTick
			// to step curpic through the eight-step picture sequence before onFinish opens the
			// dialog.
			counter = new MyCount(10800,1200); // counter, hold on to reference
		
		}};
		Global.UIHandler.post(addUIView);
		SetLayouts();
	}

	/**
	 * Preview state is static and shared by MyCount, NextPic, Dialog and StopPreview, so only one
	 * preview can run at a time.
	 */
	static MyCount counter;
	static ImageView view;
	static int curpic = 0;

	/**
	 * Builds every LayoutParams once. activate and the logo methods later choose between the
	 * *_land and *_port variants using Global.orient, where 0 selects the landscape set. The rules
	 * anchor to view ids set elsewhere in this class: TEXTWEL_ID on the welcome text, 5427 on the
	 * logo image and 203 on the start button.
	 */
	@Override
	void SetLayouts()
	{
		int TEXTWEL = TEXTWEL_ID;
		// 5427 is the id activate gives to the logo's ImageView, so the "lite" layouts place their
		// view below the logo.
		int TEXTLITE = 5427;

		layout_l = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_l.addRule( RelativeLayout.BELOW, TEXTWEL );
		layout_l.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );	
		layout_l.bottomMargin = 0;
		layout_l.topMargin = 200;
		
		

		
		layout_welcome_land_left = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_welcome_land_left.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
		layout_welcome_land_left.addRule( RelativeLayout.ALIGN_PARENT_TOP );

		layout_welcome_land = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_welcome_land.addRule( RelativeLayout.CENTER_HORIZONTAL );
		layout_welcome_land.addRule( RelativeLayout.ALIGN_PARENT_TOP );
		layout_welcome_land.topMargin = 4;

		layout_welcome_port = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_welcome_port.addRule( RelativeLayout.CENTER_HORIZONTAL );
		layout_welcome_port.topMargin = 4;
		
		layout_logo_land_left = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_logo_land_left.addRule( RelativeLayout.BELOW, TEXTWEL );
		layout_logo_land_left.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
		layout_logo_land_left.bottomMargin = 2;
		layout_logo_land_left.topMargin = -11;
		// Integer math runs left to right and works out to pheight/3 - 160. With pheight 480 that
		// is 960/3 = 320, then 320/2 = 160, then 160 - 160 = 0. With pheight 800 it is 1600/3 =
		// 533, then 266, then 106.
		layout_logo_land_left.leftMargin = Res.pheight* 2/3/2 -160;
		
		layout_lite_land_left = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_lite_land_left.addRule( RelativeLayout.BELOW, TEXTLITE );
		layout_lite_land_left.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
		layout_lite_land_left.bottomMargin = 2;
		layout_lite_land_left.topMargin = -43;
		// Uses the same pheight/3 base as the logo but subtracts 37. For example, pheight 480
		// gives 160 - 37 = 123.
		layout_lite_land_left.leftMargin = Res.pheight* 2/3/2 -37;
		
		
		layout_logo_land = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_logo_land.addRule( RelativeLayout.BELOW, TEXTWEL );
		layout_logo_land.addRule( RelativeLayout.CENTER_HORIZONTAL);
		layout_logo_land.bottomMargin = 2;
		layout_logo_land.topMargin = -11;
		
		layout_logo_port_raised = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_logo_port_raised.addRule( RelativeLayout.BELOW, TEXTWEL );
		layout_logo_port_raised.addRule( RelativeLayout.CENTER_HORIZONTAL );
		layout_logo_port_raised.bottomMargin = 2;
		// Scales a 24-pixel upward shift at height 480 to the real screen. For example, 800 * -24
		// / 480 = -40, and Java truncates any remainder toward zero.
		layout_logo_port_raised.topMargin = Res.pheight * -24 / 480;

		layout_logo_port = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_logo_port.addRule( RelativeLayout.BELOW, TEXTWEL );
		layout_logo_port.addRule( RelativeLayout.CENTER_HORIZONTAL );
		layout_logo_port.bottomMargin = 2;
		layout_logo_port.topMargin = -6;

		layout_lite_land = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_lite_land.addRule( RelativeLayout.BELOW, TEXTLITE );
		layout_lite_land.addRule( RelativeLayout.CENTER_HORIZONTAL );
		layout_lite_land.bottomMargin = 2;
		layout_lite_land.topMargin = -43;
		
		layout_lite_port = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_lite_port.addRule( RelativeLayout.BELOW, TEXTLITE );
		layout_lite_port.addRule( RelativeLayout.CENTER_HORIZONTAL );
		layout_lite_port.bottomMargin = 2;
		layout_lite_port.topMargin = -43;


		
		layout_start_land = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_start_land.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
		layout_start_land.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );	
		layout_start_land.rightMargin = 0;
		layout_start_land.bottomMargin = 0;

		layout_start_port = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_start_port.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
		layout_start_port.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );	
		layout_start_port.rightMargin = 14;
		layout_start_port.bottomMargin = 8;

		
		layout_options_land = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		// 203 is the start button's id, so in landscape the options button sits just above the
		// start button.
		layout_options_land.addRule( RelativeLayout.ABOVE, 203 );
		layout_options_land.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );	
		layout_options_land.rightMargin = 0;
		layout_options_land.bottomMargin = 4;

		layout_options_port = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_options_port.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
		layout_options_port.addRule( RelativeLayout.ALIGN_PARENT_LEFT );	
		layout_options_port.leftMargin = 14;
		layout_options_port.bottomMargin = 10;
		
		layout_fullgame_land = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		// The full-game button sits above the level button.
		layout_fullgame_land.addRule( RelativeLayout.ABOVE, BUTTON_LEV_ID );
		layout_fullgame_land.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );	
		// The negative bottom margin lets the full-game button overlap downward onto the space
		// above the level button.
		layout_fullgame_land.bottomMargin = -60;
		layout_fullgame_land.rightMargin = 0;

		layout_fullgame_port = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_fullgame_port.addRule( RelativeLayout.ABOVE, BUTTON_LEV_ID );
		layout_fullgame_port.addRule( RelativeLayout.CENTER_HORIZONTAL );
		layout_fullgame_port.bottomMargin = 8;

		layout_spinner1_land = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_spinner1_land.addRule( RelativeLayout.ALIGN_PARENT_TOP );
		layout_spinner1_land.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );	
		layout_spinner1_land.rightMargin = 0;
		layout_spinner1_land.bottomMargin = 0;
		layout_spinner1_land.topMargin = Res.HeightScale(250);
		

		layout_spinner1_port = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		// In portrait both list buttons share one row above the start button (id 203), one aligned
		// left and one right.
		layout_spinner1_port.addRule( RelativeLayout.ABOVE, 203);
		layout_spinner1_port.addRule( RelativeLayout.ALIGN_PARENT_LEFT );
		layout_spinner1_port.leftMargin = 14;
		layout_spinner1_port.bottomMargin = 6;
	
		layout_spinner2_land = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_spinner2_land.addRule( RelativeLayout.BELOW, BUTTON_LEV_ID );
		layout_spinner2_land.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );	
		layout_spinner2_land.rightMargin = 0;
		layout_spinner2_land.topMargin = 2;

		layout_spinner2_port = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layout_spinner2_port.addRule( RelativeLayout.ABOVE, 203);
		layout_spinner2_port.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
		layout_spinner2_port.rightMargin = 14;
		layout_spinner2_port.bottomMargin = 6;
	
	}
	
	@Override
	public void Proc_thread() {

		// Proc changes views, so it is posted to the UI handler rather than run on the calling
		// thread.
		Runnable addUIView = new Runnable() {public void run() { 
	     	   Proc();
		}};
		Global.UIHandler.post(addUIView);
		
	}
	
	@Override
	public void Proc()
	{
		// GL_Render is set to 1 on every call, whether or not a slide is running.
		Global.GL_Render = 1;
		// Each call moves every negative margin 2 px toward zero. The start button begins at -180,
		// so it needs 90 calls, and reaching 0 ends the slide. The others start nearer zero and
		// simply stop once they reach it.
		if (sliding == 1)
		{
			if (layout_spinner1_land.rightMargin < 0)
				layout_spinner1_land.rightMargin+=2;
			if (layout_spinner2_land.rightMargin < 0)
				layout_spinner2_land.rightMargin+=2;
			if (layout_options_land.rightMargin < 0)
				layout_options_land.rightMargin+=2;
			if (layout_start_land.rightMargin < 0)
				layout_start_land.rightMargin+=2;
			// Only Button_Lev gets its params set again. The other landscape buttons were added
			// with the same LayoutParams objects, so the relayout this requests also picks up
			// their changed margins.
			Button_Lev.setLayoutParams(layout_spinner1_land);
			Button_Lev.invalidate();
			if (layout_start_land.rightMargin >= 0)
			{
				layout_start_land.rightMargin = 0;
				sliding = 0;
			}
		}
		if (hstable != null)
			hstable.Proc();

	}
	
	@Override
	public void activate_thread()
	{
		// activate runs first, and only then is a waiting intro told to continue, so the intro
		// resumes with the menu already built.
		Runnable addUIView = new Runnable() {public void run() { 
			activate();
			if (Global.mainActivity.intro != null)
				Global.mainActivity.intro.Continue();
		}};
		Global.UIHandler.post(addUIView);
		
	}
	
	private void updateAdapterDifficulty(ArrayAdapter adapter, int lev)
	{		
	}

	
	public void updateAdapterLevels(ArrayAdapter adapter,int dif)
	{		
	}

	/**
	 * A one-shot delayed callback. setTimer drops any pending message 0 before posting a new one,
	 * so only one call to onTimer is ever outstanding, and set is 1 only while it waits.
	 */
	class Timer extends Handler {
		int set = 0;

		public Timer() {
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			onTimer();
			set = 0;
		}
	
		public void setTimer(long delayMillis)
		{
			removeMessages(0); 
			set = 1;
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
		
	}
	
	void onTimer()
	{

	}
	Spinner spinner1;
	Spinner spinner2;

	
	/**
	 * Zero-based list positions, one less than the 1-based Global.level and Global.difficulty.
	 * spin1_selection is the position a rejected level pick is reset to.
	 */
	static int spin1_selection = 0;
	static int spin2_selection = 0;

	@Override
	public void activate() 
	{	
		if (Global.kd2 == 1) Comm.Log("[5][16 0]");
			isLogoLeft = 0;
			// Clearing this lets the menu buttons accept clicks again after an earlier click
			// locked them.
			pressedStartButton = 0;

			// 0xaa alpha makes the dark overlay partly see-through black behind the menu.
			Global.mainActivity.darkview.setBackgroundColor(0xaa000000);
			Global.mainActivity.darkview.invalidate();
			Global.gameWorld.drawingMenu = 1;
			
		// screenRect is added only when addSC is 1, and addSC is cleared straight after. This
		// stops a later activation adding a view that already has a parent, which Android rejects.
		if (Global.addSC == 1)
		{
			Global.mainActivity.topView.addView(Global.mainActivity.screenRect);
			Global.mainActivity.screenRect.bringToFront();
		}
		Global.addSC = 0;

		// Swaps the spinner background between its pressed and normal drawables. It returns false
		// so the spinner still gets the touch.
		spintouchListener = new View.OnTouchListener()  {
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()== MotionEvent.ACTION_DOWN){//the button has been pressed 
					((Spinner) v).setBackgroundResource(R.drawable.button2b);
				}   
				else if(event.getAction() == MotionEvent.ACTION_UP){// The button has been released 
					((Spinner) v).setBackgroundResource(R.drawable.button2);
				}
				return false;
			}
		};

		// Any key event on an open list unlocks the menu buttons. It returns false so the list
		// still handles the key itself.
		listKeyListener = new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				pressedStartButton = 0;
				
				return false;
			}
			
		};

		// Returning false leaves the event unconsumed, so the button's click listener still fires.
		touchListener = new View.OnTouchListener()  {
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()== MotionEvent.ACTION_DOWN){//the button has been pressed 
					 ((KButton) v).PressDown();
				}   
				else if(event.getAction() == MotionEvent.ACTION_UP){// The button has been released 
					 ((KButton) v).PressUp();
				}
				return false;
			}
		};

		// The level and difficulty buttons are told apart by their ids. The other buttons are told
		// apart by their label text, and a click matching no known label does nothing.
		buttonListener = new View.OnClickListener() {
			public void onClick(View view) {
				if (view.getId() == BUTTON_LEV_ID)
				{
					Global.gameWorld.menu.onClick(CLICK_LEVEL);					
				}
				else if (view.getId() == BUTTON_DIF_ID)
				{
					Global.gameWorld.menu.onClick(CLICK_DIFFICULTY);					
				}
				else
				{
					if (((Button)view).getText() == Text.fullGame)
					{
						Global.gameWorld.menu.onClick(CLICK_FULLGAME);					
					}
					
					if (((Button)view).getText() == Text.options)
					{
						Global.gameWorld.menu.onClick(CLICK_OPTIONS);					
					}
					else if (((Button)view).getText() == "START")
					{
					 	Global.gameWorld.menu.onClick(CLICK_START);
					}
				}
			}
		};
	
		// Clearing leaving allows the start path in onClick to begin a new transition after the
		// menu is shown again.
		leaving = 0;
		Global.gameWorld.mode = GameWorld.MODE_MENU;

		if (Global.kd2 == 1) Comm.Log("[5][16 1]");

		// Global.level and Global.difficulty are 1-based, so level 1 maps to list position 0.
		spin1_selection = Global.level-1;
		spin2_selection = Global.difficulty-1;
	
		// The whole build runs only when the menu is not already active, so calling activate twice
		// does not add a second set of buttons.
		if (active != 1)
		{
				if (initting == 1)
				{
					String playerName = Prefs.LoadString("Name");
					// An empty saved name falls back to the default new-player label, both for the
					// greeting and for Global.playerName.
					if (playerName.equals("")) playerName = Text.newPlayer;

					Global.playerName = playerName;
					// reserved player names switch on diagnostic modes
					if ((Global.playerName.compareTo("9021") == 0) || (Global.playerName.compareTo("9025") == 0) || (Global.playerName.compareTo("9023") == 0) || (Global.playerName.compareTo("9024") == 0))
							Global.kd = 1;
					if ((Global.playerName.compareTo("9022") == 0)) Global.kd = 2;
					// The greeting with the player's name is built only once per instance.
					// deactivate(1) destroys it, and later activations replace it with a blank
					// text that still carries TEXTWEL_ID for the logo layouts to anchor to.
					Text_Welcome = new SysText(TEXTWEL_ID,30,4,25,17,0xff4444bb,Text.welcome + ", " + playerName,(Global.orient==0?layout_welcome_land:layout_welcome_port),Global.genView); 
					initting = 0;
				}
				else
				{
					if (Text_Welcome == null)
						Text_Welcome = new SysText(TEXTWEL_ID,30,4,25,17,0xffff44ff," ",(Global.orient==0?layout_welcome_land:layout_welcome_port),Global.genView); 
				}

		// The logo is created only if deactivate(1) destroyed it or it was never made. Otherwise
		// the existing image is reused and only repositioned: small portrait screens are lowered
		// again because deactivate(0) raised the logo.
		if (Image_Hyplogo == null)
		{
			if (isLogoLeft == 0)
				Image_Hyplogo = new SysImage(100,158,70,R.drawable.hyplogo2,0,this,(Global.orient==0?layout_logo_land:layout_logo_port));
			else
				Image_Hyplogo = new SysImage(100,158,70,R.drawable.hyplogo2,0,this,(Global.orient==0?layout_logo_land_left:layout_logo_port));
		}
		else
		{
			if ((Res.screensize == Res.SMALL) && (Global.orient == 1))
				LowerLogo();
			if (isLogoLeft == 1)
				Image_Hyplogo.imageView.setLayoutParams(layout_logo_land_left);
		}
		// The id is set on every activation so the layouts that anchor below 5427 always find the
		// logo.
		Image_Hyplogo.imageView.setId(5427);
				
		if (Global.kd2 == 1) Comm.Log("[5][16 2]");

		Button_Start = new KButton(Global.context,R.drawable.button,R.drawable.buttonb);
		Button_Start.setText(Text.start);
		Button_Start.setOnClickListener(buttonListener);
		Button_Start.setOnTouchListener(touchListener);
		// 203 is the anchor that the landscape options button and both portrait list buttons
		// position themselves against.
		Button_Start.setId(203);
		Button_Start.setFocusable(false);
		Button_Start.setBackgroundResource(R.drawable.button);
		Button_Start.setTextSize(25);
		Button_Start.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
		Global.mainActivity.buttonview.addView(Button_Start,(Global.orient==0?layout_start_land:layout_start_port));

		
		// In landscape the options button uses the plain drawables, and in portrait it uses the
		// green ones. The background is set to match below.
		if (Global.orient == 0)
			Button_Options = new KButton(Global.context,R.drawable.button,R.drawable.buttonb);
		else
			Button_Options = new KButton(Global.context,R.drawable.button_green,R.drawable.button_greenb);
		Button_Options.setText(Text.options);
		Button_Options.setOnClickListener(buttonListener);
		Button_Options.setTextSize(22);
		Button_Options.setId(278);
		if (Global.orient == 1)
			Button_Options.setBackgroundResource(R.drawable.button_green);
		else
			Button_Options.setBackgroundResource(R.drawable.button);
		Button_Options.setOnTouchListener(touchListener);
		Button_Options.setFocusable(false);
		Button_Options.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
		Global.mainActivity.buttonview.addView(Button_Options,(Global.orient==0?layout_options_land:layout_options_port));


		Button_Lev = new KButton(Global.context,R.drawable.button2,R.drawable.button2b);
		Button_Lev.setText(Text.level + " " + Global.level);
		Button_Lev.setId(BUTTON_LEV_ID);
		Button_Lev.setTextSize(16);
		Button_Lev.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
		Button_Lev.setFocusable(false);
		Button_Lev.setPadding(0,0,25,4);
		
		Button_Lev.setOnClickListener(buttonListener);
		Button_Lev.setOnTouchListener(touchListener);
		Global.mainActivity.buttonview.addView(Button_Lev,(Global.orient==0?layout_spinner1_land:layout_spinner1_port));

		Button_Dif = new KButton(Global.context,R.drawable.button2,R.drawable.button2b);
		// Text.leveldiff is indexed directly by the 1-based difficulty.
		Button_Dif.setText(Text.leveldiff[Global.difficulty]);
		Button_Dif.setId(BUTTON_DIF_ID);
		Button_Dif.setTextSize(16);
		Button_Dif.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
		Button_Dif.setFocusable(false);
		Button_Dif.setPadding(0,0,25,4);
		Button_Dif.setOnClickListener(buttonListener);
		Button_Dif.setOnTouchListener(touchListener);
		Global.mainActivity.buttonview.addView(Button_Dif,(Global.orient==0?layout_spinner2_land:layout_spinner2_port));

		// The full-game button exists only when ScreenOrient is 2, the same condition that limits
		// levels in LevelClick. It is attached only in portrait or when isLogoLeft is 1, which is
		// why deactivate checks getParent before removing it.
		if (Global.ScreenOrient == 2)
		{
			Button_Fullgame = new KButton(Global.context,R.drawable.button4b,R.drawable.button4b2);
			Button_Fullgame.setFocusable(false);
			Button_Fullgame.setText(Text.fullGame);
			Button_Fullgame.setOnClickListener(buttonListener);
			Button_Fullgame.setOnTouchListener(touchListener);
			Button_Fullgame.setTextSize(18);
			Button_Fullgame.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); 
			if ((Global.orient == 1) || (isLogoLeft == 1))
				Global.mainActivity.buttonview.addView(Button_Fullgame,(Global.orient==0?layout_fullgame_land:layout_fullgame_port));
		}

		
		// active is set before the table is handled, so deactivate will undo this activation even
		// if the table work below fails.
		active = 1;

		if (Global.kd2 == 1) Comm.Log("[5][16 3] " + hstable);
		if (hstable != null)
		{		
			// A table that is not displaying is thrown away and rebuilt from fresh scores; any other
			// existing table is shown again.
			if (hstable.mode == HighScoreTable.MODE_NOT_DISPLAYING)
			{
				hstable.Destroy();
				hstable = null;
			}
			else hstable.Show();
		}
		if (hstable == null)
		{
			// A new table for the current level and difficulty loads its scores first, then
			// displays them.
			hstable = new HighScoreTable(20,0,200,160,7,Global.level,Global.difficulty,HighScoreTable.MENU);
			hstable.GetScores();

			hstable.ShowScores();
		}
		else
		{
			hstable.Show();
		}
		
		if (Global.kd2 == 1) Comm.Log("[5][16 4]");
	
		}

	}

	static final int TEXTWEL_ID = 110;

	public void listen() 
	{
	}
	
	@Override
	public void deactivate_thread(final int num)
	{
		// deactivate changes views, so it is posted to the UI handler. num is final so the
		// runnable can capture it.
		Runnable addUIView = new Runnable() {public void run() { 
			deactivate(num);
		}};
		Global.UIHandler.post(addUIView);

	}

	@Override
	public void RaiseLogo()
	{
		// Switches the logo to the portrait layout whose top margin scales with screen height.
		// deactivate uses this on small portrait screens.
		Image_Hyplogo.imageView.setLayoutParams(layout_logo_port_raised);
		Log.d("w","RAISELOGO");
	}
	
	@Override
	public void LowerLogo()
	{
		Log.d("w","LOWERLOGO");
		Image_Hyplogo.imageView.setLayoutParams(layout_logo_port);
	}

	@Override
	public void deactivate(int leavingMenu) 
	{
		// Runs only when the menu is active, so a second call does nothing.
		if (active != 0)
		{
			// 1 means the menu is left for the game: pause and controller hold are cleared, and
			// the logo and welcome text are destroyed so the next activation rebuilds them. Any
			// other value, such as the options path, keeps the logo and only blanks the welcome
			// text.
			if (leavingMenu == 1) 
			{
				Global.mainActivity.menuPause = false;
				Controller.hold = 0;
				Image_Hyplogo.Destroy();
				Image_Hyplogo = null;
				if (Text_Welcome != null)
					Text_Welcome.Destroy();
				Text_Welcome = null;
			}
			else
			{
				if (Text_Welcome != null)
					Text_Welcome.setText("");
				if (isLogoLeft == 1)
					Image_Hyplogo.imageView.setLayoutParams(layout_logo_land);
	
				if ((Res.screensize == Res.SMALL) && (Global.orient == 1))
					RaiseLogo();
			}
			Global.mainActivity.buttonview.removeView(Button_Options);
			Global.mainActivity.buttonview.removeView(Button_Start);
			Global.mainActivity.buttonview.removeView(Button_Lev);
			Global.mainActivity.buttonview.removeView(Button_Dif);
			// The full-game button is removed only when it exists and is attached, because
			// activate does not always add it.
			if (Global.ScreenOrient == 2)
				if ((Button_Fullgame != null) && (Button_Fullgame.getParent() != null))
					Global.mainActivity.buttonview.removeView(Button_Fullgame);
			Global.mainActivity.buttonview.removeView(spinner1);
			Global.mainActivity.buttonview.removeView(spinner2);
			spinner1 = null;
			spinner2 = null;
			active = 0;
		// The table is hidden rather than destroyed, so activate can show the same table again.
		if (hstable != null)
			hstable.Hide();
		}
	}
	
	int leaving = 0;
	
	/**
	 * Only landscape buttons slide. Their staggered start margins (-120, -140, -160, -180) make
	 * them arrive after 60, 70, 80 and 90 Proc calls.
	 */
	void StartSlide()
	{
		if (Global.orient == 0)
		{
		sliding = 1;
		layout_spinner1_land.rightMargin = -120;
		layout_spinner2_land.rightMargin = -140;
		layout_options_land.rightMargin = -160;
		layout_start_land.rightMargin = -180;
		Log.d("w","SLIDING start " + layout_spinner1_land.rightMargin);
		}
	}
	
	void EndSlide()
	{
		sliding = 0;
	}
	
	@Override
	public void onTrackball(int x, int y)
	{	 
	}

	@Override
	public void onClick(int id) {
		
		switch(id)
		{
		case CLICK_START:
			
			// pressedStartButton stops repeated taps until activate or a list key resets it.
			// leaving also prevents a second menu-to-game transition while one is already under
			// way.
			if (pressedStartButton != 1)
			{
				pressedStartButton = 1;
				if (leaving != 1)
				{
				// A pending score request is cancelled before the transition begins.
				if (hstable != null)
					hstable.CancelScoreReq();
				Transition.start(Transition.MENU2GAME);

				Audio.Play(Audio.MENU_CLICK);
		
				leaving = 1;
				}
			}
			break;
			
		case CLICK_OPTIONS:
			if (pressedStartButton != 1)
			{
				pressedStartButton = 1;
				// deactivate(0) keeps the logo in place while the options menu is shown.
				deactivate(0);
		
				Audio.Play(Audio.MENU_CLICK);
				Global.gameWorld.optionsmenu.activate();
			}
			break;

		case CLICK_DIFFICULTY:
			if (pressedStartButton != 1)
			{
				pressedStartButton = 1;
				// ListDiff.active lets only one difficulty list open at a time. The buttons stay
				// locked until the list's key listener or activate clears pressedStartButton.
				if (ListDiff.active <= 0)
				{
					ListDiff.active = 1;
					ListDiff ld = new ListDiff();
					ld.listview.setOnKeyListener(listKeyListener);
				}
			}
			break;
 
		case CLICK_LEVEL:
			if (pressedStartButton != 1)
			{
				pressedStartButton = 1;
				// List.active lets only one level list open at a time. The selection listener
				// below checks each chosen row against the same rules as LevelClick.
				if (List.active <= 0)
				{
					List.active = 1;
					List l = new List();
					l.listview.setOnKeyListener(listKeyListener);
					l.listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View itemView, int position,
								long rowId) {
							AdapterView<?> list = parent; // the level list; the menu's spinner1 is never made
							if (Global.level != (position+1))
							{
							Audio.Play(Audio.MENU_CLICK);
							list.setSelected(false);
							list.clearFocus();
							
							// When the mode is demo-limited, any level past Global.lastDemoLevel
							// is refused and the list goes back to the last accepted position.
							if ((Global.ScreenOrient == 2) && (position+1 > Global.lastDemoLevel))
							{
								new AlertDialog.Builder(Global.context)
									.setTitle(Text.demo)
									.setMessage(Text.levelOnlyFull)
									.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								})
								.show();
								list.setSelection(spin1_selection);
							}
							else if (Global.levels_done[Global.difficulty] < position)
							{
								String str = "";
								if (position+1 > 1)
									str = Text.cantGetToLevel + " " + (position+1) + " " + Text.untilCompletedUpToLevel + " " + (position) + " " + Text.onThisDifficulty + "."; 
								else
									str = Text.cantGetToLevel + " " + (position+1) + " " + Text.untilCompletedLevel + " " + (position) + " " + Text.onThisDifficulty + "."; 
								new AlertDialog.Builder(Global.context)
									.setTitle(Text.notYet)
									.setMessage(str)
									.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								})
								.show();
							
							list.setSelection(spin1_selection);
							}
							else
							{
								// On an accepted pick, the old table is destroyed before its
								// replacement is built. The level is saved, and the level is
								// preloaded here directly rather than through a post.
								spin1_selection = list.getSelectedItemPosition();
								hstable.Destroy();
								Global.level = position+1; 
								updateAdapterDifficulty(Menu_Main.this.adapter2,Global.level);
								Button_Lev.setText(Text.level + " " + Global.level);
								Prefs.SaveString("level",""+Global.level);
								hstable = new HighScoreTable(20,0,200,160,7,Global.level,Global.difficulty,HighScoreTable.MENU);
								hstable.noWaitMsg = 1; // as in LevelClick: the preload's WaitMsg shows the wait text once
								hstable.GetScores();
								hstable.ShowScores();
								Global.gameWorld.preloadLevel(Global.level);
							}
							}	
						
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							Log.d("w","NOTHING SELECTED");
						}
					});
				}
			}
			break;

			
		case CLICK_FULLGAME:
			if (pressedStartButton != 1)
			{
 				// This branch does not set pressedStartButton, so repeated taps each call Comm.Buy
 				// and open the store page again.
 				Comm.Buy();

				Audio.Play(Audio.MENU_CLICK);
				Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pub:ExampleDeveloper"));
				Global.mainActivity.startActivity(inte);
			}
			break;
		}
    }
	
	/**
	 * On each tick, curpic 1 only advances to 2, and curpic 2 through 8 shows the next picture.
	 * Once curpic reaches 9 further ticks do nothing, and onFinish opens the purchase dialog.
	 */
	public static class MyCount extends CountDownTimer 
	{
	  	
	       public MyCount(long millisInFuture, long countDownInterval) 
	       {
	           super(millisInFuture, countDownInterval);
	       }

	       @Override
	       public void onFinish() 
	       {
			Dialog();
	       }

	       @Override
	       public void onTick(long millisUntilFinished) 
	       {
			if ((curpic <= 8) && (curpic > 1))
				NextPic();
		    else if (curpic == 1)
		    	curpic++;
	       }
	    }
	public void Preview()
	{
		Runnable run = new Runnable() {
			@Override
			public void run() {
				// The flag is set before the image view is added. Dialog and StopPreview clear it
				// when they remove the view.
				Global.inPreviewMenu = 1;
		        view = new ImageView(Global.context);
		        curpic = 0;
		        Global.mainView.addView(view);
				// The first picture is shown here and curpic becomes 1, so the first tick only
				// moves it to 2.
				view.setImageDrawable(Global.pic[curpic++]);
				counter.start();
				
			}
		};
		Global.UIHandler.post(run);
	}
	
	static void NextPic()
	{
		// The index uses curpic before the increment, minus 1. curpic 2 shows pic[1], and curpic 8
		// shows pic[7] and leaves curpic at 9.
		view.setImageDrawable(Global.pic[curpic++ - 1]);
	}
	
    static void Dialog()
    {
    	  String msg = "The full version has 15 levels, 5 difficulty modes, more features, and lots of fun! To buy, click \"Download\".";
    	   
          // The dialog can close three ways: cancelling it, the not-now button and the download
          // button. Each one removes the preview view and clears inPreviewMenu.
          new AlertDialog.Builder(Global.context)
              .setMessage(msg)
              
              .setOnCancelListener(new DialogInterface.OnCancelListener() {

        	            public void onCancel(DialogInterface dialog )
        	            {
        	            	Global.inPreviewMenu = 0;
        	    			Global.mainView.removeView(view);
        	            }
        	        })
              
              .setNegativeButton(Text.notNowThanks, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int whichButton) {
                  	Global.mainView.removeView(view);
    		       	Global.inPreviewMenu = 0;
                  }
              })

              .setPositiveButton(Text.download, new DialogInterface.OnClickListener() {
                  // The download choice also calls Comm.Buy and opens the store page, then
                  // finishes the GL thread's EGL helper and sets needStart on that thread.
                  public void onClick(DialogInterface dialog, int whichButton) {
                 	Comm.Buy();

    				Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/search?q=pub:ExampleDeveloper"));
    				Global.mainActivity.startActivity(inte);

                	Global.mainView.removeView(view);
                	Global.inPreviewMenu = 0;
                  	Global.mainActivity.mGLSurfaceView.mGLThread.mEglHelper.finish();
                  	Global.mainActivity.mGLSurfaceView.mGLThread.needStart = true;
                  }
              }).show();
    }
    
    
	public static void StopPreview()
	{
		Runnable addUIView = new Runnable() {public void run() { 
		Global.mainView.removeView(view);
       	Global.inPreviewMenu = 0;
    	// Cancelling the counter stops any further ticks, so onFinish never opens the purchase
    	// dialog.
    	counter.cancel();
		}};
		Global.UIHandler.post(addUIView);
	}

	@Override
	void LevelClick(int choice) 
	{

		// choice is 1-based, and index is the matching zero-based position. Choosing the current
		// level does nothing.
		int index = choice - 1;

		if (Global.level != (index+1))
		{
		Audio.Play(Audio.MENU_CLICK);
		
		if ((Global.ScreenOrient == 2) && (index+1 > Global.lastDemoLevel))
		{
			if (Global.kd == 1) Comm.Log("[1 0.003] " + Global.ScreenOrient + " " + index + " 0");
			if (Global.kd == 1) Comm.Log("[1 0.003] " + Global.lastDemoLevel);
			new AlertDialog.Builder(Global.context)
				.setTitle(Text.demo)
				.setMessage(Text.levelOnlyFull)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.show();
		}
		else if (Global.levels_done[Global.difficulty] < index)
		{
			if (Global.kd == 1) Comm.Log("[1 0.001] " + Global.difficulty + " " + index + " 0");
			if (Global.kd == 1) Comm.Log("[1 0.001] " + Global.levels_done[Global.difficulty]);
			String str = "";
			// The message wording depends on whether the target level is above 1.
			if (index+1 > 1)
				str = Text.cantGetToLevel + " " + (index+1) + " " + Text.untilCompletedUpToLevel + " " + (index) + " " + Text.onThisDifficulty + "."; 
			else
				str = Text.cantGetToLevel + " " + (index+1) + " " + Text.untilCompletedLevel + " " + (index) + " " + Text.onThisDifficulty + "."; 
			new AlertDialog.Builder(Global.context)
				.setTitle(Text.notYet)
				.setMessage(str)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.show();
		}
		else
		{
			if (Global.kd == 1) Comm.Log("[1 0.01] " + hstable);
			hstable.Destroy();
			Global.level = index+1;
			if (Global.kd == 1) Comm.Log("[1 0.02]");
			updateAdapterDifficulty(adapter2,index+1);
			if (Global.kd == 1) Comm.Log("[1 0.03] " + Button_Lev);
			Button_Lev.setText(Text.level + " " + (index+1));
			if (Global.kd == 1) Comm.Log("[1 0.04]");
			Prefs.SaveString("level",""+Global.level);
			if (Global.kd == 1) Comm.Log("[1 0.05] 2");
			hstable = new HighScoreTable(20,0,200,160,7,Global.level,Global.difficulty,HighScoreTable.MENU);
			if (Global.kd == 1) Comm.Log("[1 0.06]");
			// The table skips its own wait message.
			hstable.noWaitMsg = 1;

			hstable.GetScores();
			if (Global.kd == 1) Comm.Log("[1 0.07]");
			hstable.ShowScores();
			if (Global.kd == 1) Comm.Log("[1 0.08]");
			
			// Unlike the list listener, the preload is posted to the UI handler rather than run in
			// place.
			Runnable addUIView = new Runnable() {public void run() { 
				if (Global.kd == 1) Comm.Log("[1 0.09]");
				Global.gameWorld.preloadLevel(Global.level);
				if (Global.kd == 1) Comm.Log("[1 0.095]");
			}};
			Global.UIHandler.post(addUIView);
			if (Global.kd == 1) Comm.Log("[1 0.085]");
		}
		}
	

}
	@Override
	void DiffClick(int choice) 
	{

		// After this line choice is zero-based, and choice+1 is the 1-based difficulty being
		// requested. Choosing the current difficulty does nothing.
		choice = choice-1;
		if (Global.difficulty != (choice+1))
		{
			Audio.Play(Audio.MENU_CLICK);
			String str = "";
			// Difficulty 4 stays locked until levels_done[3] reaches Global.NUM_LEVELS.
			if (((choice+1) == 4) && (Global.levels_done[3] < Global.NUM_LEVELS))
			{
				str = Text.youCantUnlock + Global.GetDifName(choice+1) + Text.finishHard;
				new AlertDialog.Builder(Global.context)
				.setTitle(Text.notYet)
				.setMessage(str)
				.setPositiveButton(Text.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.show();
			}
			else if (((choice+1) == 5) && (Global.levels_done[3] < Global.NUM_LEVELS) && (Global.levels_done[2] < Global.NUM_LEVELS))
			{
				str = Text.youCantUnlock + Global.GetDifName(choice+1) + Text.finishMediumHard;
				new AlertDialog.Builder(Global.context)
				.setTitle(Text.notYet)
				.setMessage(str)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.show();

			
			}
			else if (Global.levels_done[choice+1]+1 < Global.level)
			{
				if (Global.level > 2)
					str = Text.cantPlayLevel + Text.numbers[Global.level] + " " + Text.on + " " + Global.GetDifName(choice+1) + " " + Text.untilCompletedUpToLevel + " " + Text.numbers[Global.level-1] + " " + Text.on + " " + Global.GetDifName(choice+1) + "."; 
				else
					str = Text.cantPlayLevel + Text.numbers[Global.level] + " " + Text.on + " " + Global.GetDifName(choice+1) + " " + Text.untilCompletedLevel + " " + Text.numbers[Global.level-1] + " " + Text.on + " " + Global.GetDifName(choice+1) + "."; 
		
				new AlertDialog.Builder(Global.context)
				.setTitle(Text.notYet)
				.setMessage(str)
				.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			})
			.show();
			}
			else
			{
			// On an accepted change, the old table is destroyed and the new difficulty is stored
			// and shown. The game rate is recomputed and the choice is saved, and then the table
			// is rebuilt for the same level.
			updateAdapterLevels(adapter1,choice+1);
			hstable.Destroy();
			Global.difficulty = choice+1; 
			Button_Dif.setText(Text.leveldiff[choice+1]);
			Global.gameWorld.SetGameRate();
			Prefs.SaveString("difficulty",""+Global.difficulty);

			hstable = new HighScoreTable(20,0,200,160,7,Global.level,Global.difficulty,HighScoreTable.MENU);
			hstable.GetScores();
			hstable.ShowScores();
			}
		}
	}

}

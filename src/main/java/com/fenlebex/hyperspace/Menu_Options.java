/*
 * Builds and runs the options screen on the shared Global.genView RelativeLayout. activate creates
 * the buttons and adds each one with the landscape or portrait layout parameters that SetLayouts
 * prepared. Every button shares one touch listener for press visuals and one click listener that
 * maps the button's current text to an onClick code. onClick returns to the main menu, toggles
 * sound, shows the help, contact, tilt-calibration or group dialogs, or switches orientation,
 * which re-applies the other parameter set through SwitchOrientation. deactivate removes the views
 * again; the active flag stops activate and deactivate from repeating, and busy stops a second
 * main-menu tap.
 */
package com.fenlebex.hyperspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Menu_Options extends Menu
{

/**
 * View ids given to buttons in activate. The ABOVE rules in SetLayouts name these ids, so any
 * change here must stay in step with the matching setId call.
 */
static final int SOUNDON = 0x01E6;
static final int OPTIONS = 0x012A;

static final int CALIBRATE = 0x0C08;
static final int HELP = 0x01BC;
static final int CONTACT = 0x01BD;
/**
 * EMAIL has the same value as CONTACT, so the portrait rule that names EMAIL places the
 * orientation button relative to the contact button.
 */
static final int EMAIL = 0x01BD;
static final int ORIENT = 0x01BF;

/**
 * Codes that the click listener passes to onClick; they are separate from the view ids above.
 */
static final int CLICK_MAINMENU = 1;
static final int CLICK_OPTIONS = 2;
static final int CLICK_DIFFICULTY = 3;

static final int CLICK_SET = 4;
static final int CLICK_HELP = 5;
static final int CLICK_CONTACT = 6;
static final int CLICK_SOUNDON = 7;
static final int CLICK_SOUNDOFF = 8;
static final int CLICK_CALIBRATE = 9;
static final int CLICK_ORIENT = 10;
/**
 * Chooses the group button's id in activate: CALIBRATE + 7 when true, 0 otherwise.
 */
static final boolean FACEBOOK = true;


/**
 * Registers this object as Global.menu and builds every layout parameter at once, because activate
 * and SwitchOrientation read those fields and they must exist before any button is added.
 */
public Menu_Options()
{
	Global.menu = this;

	instructions = Text.instructions_full;
	
	SetLayouts();
}

/**
 * Wraps Proc in a Runnable posted to Global.UIHandler, so the high-score table update runs on that
 * handler's thread instead of the caller's.
 */
public void Proc_thread()
{
	Runnable addUIView = new Runnable()
	{
		public void run()
		{
			 Proc();
		}
	};

	Global.UIHandler.post(addUIView);
}


public void Proc()
{
	// Does nothing until hstable has been assigned.
	if(hstable != null)
		hstable.Proc();
}

/**
 * Adds the Done button only when it has no parent, since Android throws when a view that already
 * has a parent is added. Its position follows the current Global.orient.
 */
void DoneVis()
{
	if(Button_Set != null)
		if(Button_Set.getParent() == null)
			Global.genView.addView(Button_Set, Global.orient == 0? layout_set_land : layout_set_port);
}

void DoneInvis()
{
	// Detaches the Done button from whatever parent holds it; calling this while it is already
	// detached has no effect.
	if(Button_Set != null)
		if(Button_Set.getParent() != null)
			((ViewGroup)Button_Set.getParent()).removeView(Button_Set);
}

/**
 * Creates a landscape and a portrait parameter set for each button. In landscape, help sits above
 * main menu, contact above help and Done above contact; tilt sits above sound, and the group
 * button sits above tilt. Margins go through Res scaling so they track the screen size.
 */
void SetLayouts()
{


	layout_sound_land = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_sound_land.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	layout_sound_land.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	layout_sound_land.topMargin = Res.HeightScale(31);
	layout_sound_land.rightMargin = Res.WidthScale(29);
	layout_sound_land.bottomMargin = Res.HeightScale(25);

	layout_orient_land = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_orient_land.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	layout_orient_land.addRule(RelativeLayout.CENTER_HORIZONTAL);
	layout_orient_land.topMargin = 0;
	layout_orient_land.rightMargin = 0;
	layout_orient_land.bottomMargin = Res.HeightScale(16);

	layout_facebook_land = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_facebook_land.addRule(RelativeLayout.ABOVE,CALIBRATE);
	layout_facebook_land.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	layout_facebook_land.rightMargin = Res.WidthScale(29);
	layout_facebook_land.topMargin = Res.HeightScale(31);


	layout_contact_land = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_contact_land.addRule(RelativeLayout.ABOVE,HELP);
	layout_contact_land.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	layout_contact_land.leftMargin = Res.WidthScale(29);
	layout_contact_land.topMargin = Res.HeightScale(31);
	
	
	layout_help_land = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_help_land.addRule(RelativeLayout.ABOVE,OPTIONS);
	layout_help_land.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	layout_help_land.leftMargin = Res.WidthScaleRel(14);
	layout_help_land.topMargin = Res.HeightScaleRel(10);
	

	layout_tilt_land = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_tilt_land.addRule(RelativeLayout.ABOVE,SOUNDON);
	layout_tilt_land.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	layout_tilt_land.rightMargin = Res.WidthScaleRel(14);
	layout_tilt_land.topMargin = Res.HeightScaleRel(10);

	
	layout_reset_land = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	// The reset button is pinned to the top of the parent with zero margins.
	layout_reset_land.addRule(RelativeLayout.ALIGN_LEFT);
	layout_reset_land.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	layout_reset_land.leftMargin = 0;
	layout_reset_land.rightMargin = 0;
	layout_reset_land.bottomMargin = 0;
	layout_reset_land.topMargin = 0;

	
	layout_set_land = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_set_land.addRule(RelativeLayout.CENTER_HORIZONTAL);
	layout_set_land.addRule(RelativeLayout.ABOVE, CONTACT);
	layout_set_land.leftMargin = 0;
	layout_set_land.rightMargin = 0;
	layout_set_land.bottomMargin = Res.HeightScaleRel(10);
	layout_set_land.topMargin = 0;

	
	layout_options_land = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_options_land.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	layout_options_land.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	layout_options_land.leftMargin = Res.WidthScaleRel(14);
	layout_options_land.bottomMargin = Res.HeightScaleRel(8);
	layout_options_land.topMargin = Res.HeightScaleRel(10);
	
	layout_sound_port = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_sound_port.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	layout_sound_port.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	layout_sound_port.topMargin = Res.HeightScaleRel(10);
	layout_sound_port.rightMargin = Res.WidthScaleRel(14);
	layout_sound_port.bottomMargin = Res.HeightScaleRel(8);

	layout_orient_port = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	// In portrait the orientation button stacks above the contact button's id, and Done stacks
	// above the orientation button rather than above contact.
	layout_orient_port.addRule(RelativeLayout.ABOVE, EMAIL);
	layout_orient_port.addRule(RelativeLayout.CENTER_HORIZONTAL);
	layout_orient_port.topMargin = 0;
	layout_orient_port.rightMargin = 0;
	layout_orient_port.bottomMargin = Res.HeightScaleRel(13);
	
	layout_facebook_port = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_facebook_port.addRule(RelativeLayout.ABOVE,CALIBRATE);
	layout_facebook_port.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	layout_facebook_port.rightMargin = Res.WidthScaleRel(14);
	layout_facebook_port.topMargin = Res.HeightScaleRel(10);

	layout_contact_port = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_contact_port.addRule(RelativeLayout.ABOVE, HELP);
	layout_contact_port.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	layout_contact_port.leftMargin = Res.WidthScaleRel(14);
	layout_contact_port.topMargin = Res.HeightScaleRel(10);
	
	
	layout_help_port = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_help_port.addRule(RelativeLayout.ABOVE,OPTIONS);
	layout_help_port.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	layout_help_port.leftMargin = Res.WidthScaleRel(14);
	layout_help_port.topMargin = Res.HeightScaleRel(10);
	

	layout_tilt_port = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_tilt_port.addRule(RelativeLayout.ABOVE,SOUNDON);
	layout_tilt_port.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	layout_tilt_port.rightMargin = Res.WidthScaleRel(14);
	layout_tilt_port.topMargin = Res.HeightScaleRel(10);

	
	layout_reset_port = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_reset_port.addRule(RelativeLayout.ALIGN_LEFT);
	layout_reset_port.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	layout_reset_port.leftMargin = 0;
	layout_reset_port.rightMargin = 0;
	layout_reset_port.bottomMargin = 0;
	layout_reset_port.topMargin = 0;

	
	layout_set_port = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_set_port.addRule(RelativeLayout.CENTER_HORIZONTAL);
	layout_set_port.addRule(RelativeLayout.ABOVE, ORIENT);
	layout_set_port.leftMargin = 0;
	layout_set_port.rightMargin = 0;
	layout_set_port.bottomMargin = Res.HeightScaleRel(2);
	layout_set_port.topMargin = 0;

	
	layout_options_port = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	layout_options_port.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	layout_options_port.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	layout_options_port.leftMargin = Res.WidthScaleRel(14);
	layout_options_port.bottomMargin = Res.HeightScaleRel(8);
	layout_options_port.topMargin = Res.HeightScaleRel(10);


}

/**
 * Precondition: activate has run, otherwise the buttons are null. An orient of 0 applies the
 * landscape set and any other value applies portrait. On small screens the main menu's logo is
 * also lowered or raised.
 */
public void SwitchOrientation(int orient)
{
	if(orient == 0)
	{
		Button_Help.setLayoutParams(layout_help_land);
		 Button_Set.setLayoutParams(layout_set_land );
		 Facebook.setLayoutParams(layout_facebook_land );
		 Button_Options.setLayoutParams(layout_options_land );
		        Button_Contact.setLayoutParams( layout_contact_land);
		        Button_Tilt.setLayoutParams( layout_tilt_land );
		        Button_SoundOn.setLayoutParams(layout_sound_land );
		        Button_Orient.setLayoutParams( layout_orient_land);
		        ResetButton.setLayoutParams( layout_reset_land);
        if(Res.screensize == Res.SMALL)
        	Global.gameWorld.menu.LowerLogo();
	}
	else
	{
		Button_Help.setLayoutParams(layout_help_port);
		 Button_Set.setLayoutParams(layout_set_port );
		 Facebook.setLayoutParams(layout_facebook_port );
		 Button_Options.setLayoutParams(layout_options_port );
		        Button_Contact.setLayoutParams( layout_contact_port);
		        Button_Tilt.setLayoutParams( layout_tilt_port );
		        Button_SoundOn.setLayoutParams(layout_sound_port );
		        Button_Orient.setLayoutParams( layout_orient_port);
		        ResetButton.setLayoutParams( layout_reset_port);
        if(Res.screensize == Res.SMALL)
        	Global.gameWorld.menu.RaiseLogo();
	}
	{
		Global.mainActivity.enterNameReset();
    	Global.gameWorld.menu.SetLayouts();
	}
}


KButton Button_Options;
KButton Button_Set;
KButton Button_Help;
KButton Button_Contact;
KButton Button_SoundOn;
KButton Button_Tilt;
KButton Button_Orient;
SysText Text_Button_Options;
SysImage Image_Button_Options;
KButton ResetButton;
KButton Facebook;
RelativeLayout.LayoutParams layout_set_port;
RelativeLayout.LayoutParams layout_set_land;
RelativeLayout.LayoutParams layout_options_port;
RelativeLayout.LayoutParams layout_options_land;
RelativeLayout.LayoutParams layout_help_land;
RelativeLayout.LayoutParams layout_help_port;
RelativeLayout.LayoutParams layout_contact_land;
RelativeLayout.LayoutParams layout_contact_port;
RelativeLayout.LayoutParams layout_sound_land;
RelativeLayout.LayoutParams layout_tilt_land;
RelativeLayout.LayoutParams layout_sound_port;
RelativeLayout.LayoutParams layout_tilt_port;
RelativeLayout.LayoutParams layout_reset_port;
RelativeLayout.LayoutParams layout_reset_land;
RelativeLayout.LayoutParams layout_orient_land;
RelativeLayout.LayoutParams layout_orient_port;
RelativeLayout.LayoutParams layout_facebook_land;
RelativeLayout.LayoutParams layout_facebook_port;

Sprite2DElement sprite_mainmenu;

HighScoreTable hstable;

TextEntry textEntry;
TextView v;

TextView version_text;

/**
 * Comm.FB is called whenever the dialog opens, and Comm.FB2 only when the positive button is
 * chosen. Landscape shows the text in a scroll view sized from its character count; portrait uses
 * a plain dialog message.
 */
public void FacebookGroup()
{
	Comm.FB();

    final String str = Text.facebookGroup;
	TextView v = new TextView(Global.context);
	v.setText(str);
	v.setPadding(5,5,5,5);
	v.setTextColor(0xffdddddd);
	v.setTextSize(17);
	KScrollView sv = new KScrollView(Global.context);
    int charlen = str.length();
	sv.setDim(Res.GetBoxWidth(charlen), Res.GetBoxHeight(charlen));
	sv.addView(v);

	AlertDialog.Builder adb = new AlertDialog.Builder(Global.context)
        .setIcon(android.R.drawable.arrow_up_float)
        .setTitle(Text.facebook_group)
        .setOnCancelListener(new DialogInterface.OnCancelListener(){ 
        	public void onCancel(DialogInterface dialog) {
	        }
	    })
        .setNegativeButton(Text.back, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        }
	    })
	    .setPositiveButton(Text.goThereNow, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
				Comm.FB2();

				Intent inte = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/group.php?gid=12345678900"));
				Global.mainActivity.startActivity(inte);
				// After the viewer activity starts, the GL thread's EGL helper is finished and
				// needStart is set so that the thread starts again later.
				Global.mainActivity.mGLSurfaceView.mGLThread.mEglHelper.finish();
				Global.mainActivity.mGLSurfaceView.mGLThread.needStart = true;
	        }
	    });
	
	if( (Global.orient == 0) )
		adb.setView(sv);
	else
		adb.setMessage(str);
    adb.show();
		
}

View.OnTouchListener touchListener;
View.OnClickListener buttonListener;

/**
 * busy is cleared on every call, which re-enables the main-menu tap. The views are built only when
 * the screen is not already active, so repeated calls never add duplicates.
 */
public void activate()
{
	busy = 0;
	if(active != 1)
	{
		touchListener = new View.OnTouchListener()
		{
		 public boolean onTouch(View v, MotionEvent event) 
		 {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					((KButton)v).PressDown();
		     	}
				else if(event.getAction() == MotionEvent.ACTION_UP )
				{
					((KButton)v).PressUp();
				}
			 
		 	// Returning false leaves the event unconsumed, so Android still delivers the click to
		 	// buttonListener; this listener only drives the press and release visuals.
		 	return false;            
		 	}

		};
	    
		buttonListener = new View.OnClickListener()
		{
			// Each if tests the button's current label, so a label set on a button decides which
			// onClick code it sends. Changing a label here or in activate means changing both.
			public void onClick(View view)
			{
				if( ((KButton)view).getText() == Text.mainMenu)				
					Global.gameWorld.optionsmenu.onClick(CLICK_MAINMENU);
				
				if( ((KButton)view).getText() == Text.done )
					Global.gameWorld.optionsmenu.onClick(CLICK_SET);
				
				if( ((KButton)view).getText() == "Switch orientation")
					Global.gameWorld.optionsmenu.onClick(CLICK_ORIENT);
					
				if( ((KButton)view).getText() == Text.instructions )
					Global.gameWorld.optionsmenu.onClick(CLICK_HELP);
					
				if( ((KButton)view).getText() == Text.emailtext)
					Global.gameWorld.optionsmenu.onClick(CLICK_CONTACT);

				// The else is required: CLICK_SOUNDON changes the label to " Sound is On " at
				// once, so a second independent test would match the new label and switch the
				// sound straight back off.
				if( ((KButton)view).getText() == " Sound is Off ")
					Global.gameWorld.optionsmenu.onClick(CLICK_SOUNDON);
				else
					if( ((KButton)view).getText() == " Sound is On ")
						Global.gameWorld.optionsmenu.onClick(CLICK_SOUNDOFF);

				if( ((KButton)view).getText() == Text.calibrateTilt)
					Global.gameWorld.optionsmenu.onClick(CLICK_CALIBRATE);

				// Reset is handled directly through Prefs, without an onClick code.
				if( ((KButton)view).getText() == Text.resetPrefs)
					Prefs.Reset();
				

				if( ((KButton)view).getText() == Text.facebook_group)
					FacebookGroup();
					
			}
		};

        Button_Options = new KButton(Global.context, R.drawable.button_green, R.drawable.button_greenb);
        Button_Options.setText(Text.mainMenu);
        Button_Options.setOnClickListener(buttonListener);
        // The text size is set twice; the later value, 17, is the one that remains.
        Button_Options.setTextSize(16); 
	    Button_Options.setId(OPTIONS);
	    Button_Options.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	    Button_Options.setTextSize(17);
	    Button_Options.setOnTouchListener(touchListener);
        Button_Options.setMinimumHeight(45);
        Global.genView.addView(Button_Options, Global.orient == 0?  layout_options_land : layout_options_port);

        Button_Help = new KButton(Global.context, R.drawable.button, R.drawable.buttonb);
        Button_Help.setId(HELP);
        Button_Help.setText(Text.instructions);
        Button_Help.setOnClickListener(buttonListener);
        Button_Help.setTextSize(16.5f);
	    Button_Help.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	    Button_Help.setOnTouchListener(touchListener);
        Global.genView.addView(Button_Help, Global.orient == 0? layout_help_land : layout_help_port);
       

	    // The contact button is built in this branch for orientation 0 and in the one further down
	    // for orientation 1. Only its place in the add order differs, so it is created only when
	    // Global.orient is 0 or 1.
	    if( (Global.orient == 0) )
	    {
	        Button_Contact = new KButton(Global.context, R.drawable.button, R.drawable.buttonb);
	        Button_Contact.setId(CONTACT);
	        Button_Contact.setText(Text.emailtext);
	        Button_Contact.setOnClickListener(buttonListener);
	        Button_Contact.setTextSize(16);
	        Button_Contact.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		    Button_Contact.setOnTouchListener(touchListener);
	        Global.genView.addView(Button_Contact, Global.orient == 0? layout_contact_land :  layout_contact_port);
	    }

        // The background and the label both come from Global.SoundOn. The label must match one of
        // the two strings the click listener tests, or the toggle stops responding.
        Button_SoundOn = new KButton(Global.context,R.drawable.button4,  R.drawable.button4b, 1);
        if(Global.SoundOn == 1)	Button_SoundOn.setBackgroundResource(R.drawable.button4);
			else Button_SoundOn.setBackgroundResource(R.drawable.button4b);
        Button_SoundOn.setOnClickListener(buttonListener);
        Button_SoundOn.setTextSize(16.5f);
	    Button_SoundOn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	    Button_SoundOn.setOnTouchListener(touchListener);
	    Button_SoundOn.setId(SOUNDON);
	    if(Global.SoundOn == 1)	Button_SoundOn.setText(" Sound is On ");
	    else Button_SoundOn.setText(" Sound is Off ");
       Global.genView.addView(Button_SoundOn, Global.orient == 0? layout_sound_land : layout_sound_port);
        

        Button_Tilt = new KButton(Global.context, R.drawable.button, R.drawable.buttonb);
        Button_Tilt.setId(CALIBRATE);
        Button_Tilt.setText(Text.calibrateTilt);
        Button_Tilt.setOnClickListener(buttonListener);
        Button_Tilt.setTextSize(14.5f);
        Button_Tilt.setOnTouchListener(touchListener);
	    Button_Tilt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
       Global.genView.addView(Button_Tilt, Global.orient == 0? layout_tilt_land :  layout_tilt_port);

       Facebook = new KButton(Global.context, R.drawable.button, R.drawable.buttonb);
       Facebook.setText(Text.facebook_group);
       Facebook.setOnClickListener(buttonListener);
       Facebook.setTextSize(13);
       Facebook.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
       Facebook.setOnTouchListener(touchListener);
       Facebook.setId(FACEBOOK ? (CALIBRATE + 7) : 0);
       Global.genView.addView(Facebook, Global.orient == 0? layout_facebook_land :  layout_facebook_port);

		if((Global.orient == 1))
	    {
	        Button_Contact = new KButton(Global.context, R.drawable.button, R.drawable.buttonb);
	        Button_Contact.setId(CONTACT);
	        Button_Contact.setText(Text.emailtext);
	        Button_Contact.setOnClickListener(buttonListener);
	        Button_Contact.setTextSize(16);
	        Button_Contact.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		    Button_Contact.setOnTouchListener(touchListener);
	        Global.genView.addView(Button_Contact, Global.orient == 0? layout_contact_land :  layout_contact_port);
	    }		

	    
          Button_Orient = new KButton(Global.context, R.drawable.button4b, R.drawable.button4b2);
          Button_Orient.setId(ORIENT);
          Button_Orient.setText("Switch orientation");
        // Minimum width scales with the screen width. For example, a normal landscape screen with
        // swidth 800 gives 800*173/480 = 288, and a small portrait screen with swidth 320 gives
        // 320*183/320 = 183.
        if(Res.screensize == Res.SMALL)
        {
        	if(Global.orient == 0)
        	{
        		Log.d("w", "Setting min width " + (Res.swidth * 183) / 480 + " " + Res.swidth);
        		Button_Orient.setMinimumWidth((Res.swidth * 183) / 480);
        	}
        	else
        	{
        		Log.d("w", "Setting min width " + (Res.swidth * 183) / 320 + " " + Res.swidth);
        		Button_Orient.setMinimumWidth((Res.swidth  * 183) / 320);
        	}
        }
        else
        	if(Global.orient == 0)
        		Button_Orient.setMinimumWidth((Res.swidth  * 173) / 480);
        	else
        		Button_Orient.setMinimumWidth((Res.swidth  * 173) / 320);
        Button_Orient.setOnClickListener(buttonListener);
        Button_Orient.setTextSize(14);
	    Button_Orient.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	    Button_Orient.setOnTouchListener(touchListener);
        Global.genView.addView(Button_Orient, Global.orient == 0? layout_orient_land : layout_orient_port);

        // The reset button gets no id, so no layout rule can place another view relative to it.
        ResetButton = new KButton(Global.context, R.drawable.button4b, R.drawable.button4b2);
        ResetButton.setText(Text.resetPrefs);
        ResetButton.setOnClickListener(buttonListener);
        ResetButton.setTextSize(13);
        ResetButton.setOnTouchListener(touchListener);
        Global.genView.addView(ResetButton, Global.orient == 0? layout_reset_land : layout_reset_port);
     
	    // The name entry starts with Global.playerName, and its input box receives a fixed id.
	    textEntry = new TextEntry(Global.playerName);
	    textEntry.inputBox1.setId(0x118);
	    
	    // Done is created here but not added; DoneVis and DoneInvis attach and detach it later.
	    Button_Set = new KButton(Global.context, R.drawable.button, R.drawable.buttonb);
	    Button_Set.setText(Text.done);
	    Button_Set.setOnClickListener(buttonListener);
	    Button_Set.setTextSize(18);
	    Button_Set.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	    Button_Set.setOnTouchListener(touchListener);
	    
	     version_text = new TextView(Global.context);
        version_text.setText( "Hyperspace v1.32");
        version_text.setTextColor(0xffaaaaaa);
        
        // The version label is anchored to the parent's top, left and bottom at once, with fixed
        // pixel margins that are not scaled.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.rightMargin = 15;
		layout.bottomMargin = 5;
	    layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        Global.genView.addView(version_text, layout);
        
	    // Setting active last means that a failure partway through leaves the screen marked
	    // inactive.
	    active = 1;
	}	
}

/**
 * Every view except Done is assumed to be attached, because each getParent result is cast and used
 * without a check. Done is removed only if DoneVis left it attached. textEntry is destroyed and
 * set to null, so CLICK_SET must not arrive before the next activate.
 */
public void deactivate(int leavingMenu)
{
	if(active != 0)
	{
		((ViewGroup)Button_Options.getParent()).removeView(Button_Options);
	    textEntry.destroy(); 
	    textEntry = null;
	    if(Button_Set.getParent() != null)
	    	{
				((ViewGroup)Button_Set.getParent()).removeView(Button_Set);
	    	}

		((ViewGroup)Button_Help.getParent()).removeView(Button_Help);
		((ViewGroup)Button_Contact.getParent()).removeView(Button_Contact);
		((ViewGroup)Button_SoundOn.getParent()).removeView(Button_SoundOn);
		((ViewGroup)Button_Orient.getParent()).removeView(Button_Orient);
		((ViewGroup)version_text.getParent()).removeView(version_text);
		((ViewGroup)Facebook.getParent()).removeView(Facebook);
		
		((ViewGroup)Button_Tilt.getParent()).removeView(Button_Tilt);
		((ViewGroup)ResetButton.getParent()).removeView(ResetButton);
		active = 0;
	}	
}



/**
 * levelselect counts trackball movement in units of 1/4096 of a level; level is derived from it.
 */
int levelselect = 0;
int level = 1;
/**
 * Set to 1 on the first main-menu tap and cleared only by activate, so further taps are ignored
 * until then.
 */
int busy = 0;

String instructions;

/**
 * Codes arrive from buttonListener. The dialog cases return instead of break, which has the same
 * effect because nothing follows the switch.
 */
public void onClick(int id)
{	
	switch(id)
	{
		case CLICK_MAINMENU:
			if(busy != 1)
			{
				// busy is set before deactivate and before the main menu activates, so a tap
				// delivered in between cannot run the switch twice.
				busy = 1;
				deactivate(0);
				Audio.Play(Audio.MENU_CLICK);
				Global.gameWorld.menu.activate();
			}
			break;
			
		case CLICK_SET:
			// Hands the Done action to the name entry object.
			textEntry.Set();
			break;

		case CLICK_HELP:
		
    	{
			{
		    	// Help always uses the sized scroll view, whatever the orientation. The name input
		    	// box is made focusable once the dialog is shown.
		    	TextView v = new TextView(Global.context);
		    	v.setText(Text.instructions_full);
		    	v.setPadding(5,5,5,5);
		    	v.setTextColor(0xffdddddd);
		    	v.setTextSize(17);
			    KScrollView sv = new KScrollView(Global.context);
                int charlen = Text.instructions_full.length();
			    sv.setDim(Res.GetBoxWidth(charlen), Res.GetBoxHeight(charlen));
			    sv.addView(v);

		    	AlertDialog.Builder adb = new AlertDialog.Builder(Global.context)
	            .setIcon(android.R.drawable.arrow_up_float)
	            .setTitle(Text.instructions)
	            .setView(sv)
	            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
					}
	            });
			    adb.show();
			    	textEntry.inputBox1.setFocusable(true);
			}
				return;
           	    
    	}
    	
		case CLICK_CONTACT:
		
    	{
    		{
		    	final String str = Text.email_facebook;
		    	TextView v = new TextView(Global.context);
		    	v.setText(str);
		    	v.setPadding(5,5,5,5);
		    	v.setTextColor(0xffdddddd);
		    	v.setTextSize(17);
			    KScrollView sv = new KScrollView(Global.context);
                int charlen = str.length();
			    sv.setDim(Res.GetBoxWidth(charlen), Res.GetBoxHeight(charlen));
			    sv.addView(v);


		    	AlertDialog.Builder adb = new AlertDialog.Builder(Global.context)
	            .setIcon(android.R.drawable.arrow_up_float)
	            .setTitle(Text.emailtext)
	            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
					}
	            });
			    // As in FacebookGroup, landscape shows the sized scroll view and portrait shows
			    // the text as a plain message.
			    if( (Global.orient == 0) )
					adb.setView(sv);
				else
					adb.setMessage(str);
			    adb.show();
    		}
  			return;
    	}
    	
		case CLICK_SOUNDON:
			// Updates the label and background together with Global.SoundOn, so the listener's
			// next text test reads the new state.
			Button_SoundOn.setText(" Sound is On ");
			Button_SoundOn.setBackgroundResource(R.drawable.button4);
			Global.SoundOn = 1;
			break;
			
		case CLICK_SOUNDOFF:
			Button_SoundOn.setText(" Sound is Off ");
			Button_SoundOn.setBackgroundResource(R.drawable.button4b);
			Global.SoundOn = 0;
			break;
			
		case CLICK_CALIBRATE:
    	{
    		{
		    	TextView v = new TextView(Global.context);
		    	v.setText(Text.tiltCalibrationText);
		    	v.setPadding(5,5,5,5);
		    	v.setTextColor(0xffdddddd);
		    	v.setTextSize(17);
			    KScrollView sv = new KScrollView(Global.context);
                int charlen = Text.tiltCalibrationText.length();
			    sv.setDim(Res.GetBoxWidth(charlen), Res.GetBoxHeight(charlen));
			    sv.addView(v);

		    	AlertDialog.Builder adb = new AlertDialog.Builder(Global.context)
	            .setIcon(android.R.drawable.arrow_up_float)
	            .setTitle(Text.tiltCalibration)
	            .setNegativeButton(Text.cancel, new DialogInterface.OnClickListener() {
	                // Cancel saves the current tilt string under "Tilt".
	                public void onClick(DialogInterface dialog, int whichButton) {
						Prefs.SaveString("Tilt", Controller.GetTiltString());
	                }
	            })
	            .setNeutralButton(Text.defaultText, new DialogInterface.OnClickListener() {
	                // Default resets calibration in Controller and stores an empty "Tilt" string.
	                public void onClick(DialogInterface dialog, int whichButton) {
						Controller.CalibrateTilt_Reset();
						Prefs.SaveString("Tilt", "");
	                }
	            })
	            .setPositiveButton(Text.ok, new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	  		              // OK only raises Input.SetNextChange and saves nothing here.
	  		              Input.SetNextChange = 1;
					}
	            });
			    if( (Global.orient == 0) )
					adb.setView(sv);
				else
					adb.setMessage(Text.tiltCalibrationText);
			    adb.show();
    		}

			return;
    	}
    	
		case CLICK_ORIENT:
			
			// (orient + 1) % 2 flips between the two values: 0 becomes 1 and 1 becomes 0. The
			// buttons are then laid out using Global.orient as it stands after the activity call,
			// and that value is saved as a string under "orient".
			Global.mainActivity.SwitchOrientation((Global.orient + 1) % 2);
			SwitchOrientation(Global.orient);
			Prefs.SaveString("orient", "" + Global.orient);
			
			break;
			
		default:
			break;
	}
}


/**
 * Acts only while the screen is active. levelselect is held at 0 or above, and once it reaches
 * 12*4096 it is set back to 11*4096, so level stays between 1 and 12. For example, levelselect
 * 9000 gives 9000/4096 + 1 = 3. Global.level is written only when the level changes.
 */
public void onTrackball(int x,int y) 
{
	if(active == 1)
	{
		int oldlevel = level;
		levelselect += x;
		if(levelselect < 0)
			levelselect = 0;
		if(levelselect >= (12 * 4096))
			levelselect = (11 * 4096);
		level = (levelselect / 4096) + 1;
		if(level != oldlevel)
			Global.level = level;
	}	
}


}

/*
 * Hosts the game screen. onCreate reads saved preferences into Global and registers this activity
 * as Global.context and Global.mainActivity. It then stacks a RelativeLayout tree under topView:
 * mContentView1 for the GL surface that StartRenderer adds, the translucent darkview exposed as
 * Global.genView, hsview, buttonview, and screenRect on top. Lifecycle callbacks pass pause and
 * resume on to Clock, the GL surface and Global.input, and key presses go to Global.gameWorld.
 * Public helpers place text, images and the name-entry view into these containers, and screen
 * flashes are posted through Global.UIHandler so that they run on the UI thread.
 */
package com.fenlebex.hyperspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class HyperspaceLITE extends Activity {
	
	int firstresume=0;
	
	Global global;
	public CubeRenderer mCubeRenderer;
	public GLSurfaceView mGLSurfaceView;
	RelativeLayout mContentView1;
	RelativeLayout topView;
	/**
	 * Black overlay holding the logo and the resuming text. It is built in onCreate but is
	 * attached to topView only from onPause.
	 */
	ViewGroup resumeView;
	ViewGroup hsview;
	ViewGroup hsview_portrait;
	ViewGroup buttonview;
	/**
	 * Drawn as a half-transparent black layer (alpha 0xaa) and published as Global.genView, which
	 * is where enterName and addImageToView put their views.
	 */
	ViewGroup darkview;
	
	ImageView HimageView=null;
	ImageView imageView;
	ImageView imageView2;
	TextView textView;
	TextView textResume;
	Drawable drawable;
	/**
	 * SetViews rebuilds these from the current Res scale, so they must be rebuilt after every
	 * Res.Set before they are applied.
	 */
	LayoutParams hslayout_portrait, hslayout_landscape, buttonlayout_portrait, buttonlayout_landscape;
	LayoutParams hslayout_portrait_ingame, hslayout_landscape_ingame;
	
	RectF rect;
	Paint paint;
	
	public void onConfigurationChanged() {
	}

	Runnable run;
	Handler handler;
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop () {
		super.onStop();
	}
	
	float frac = 1;
	
	@Override
	protected void onDestroy () {
		super.onDestroy();
		
		// onCreate sets this back to 0, so it reads 1 only between destruction and the next
		// creation.
		Global.exited=1;
	}
	
	Canvas canvas;
	
	@Override
	public boolean onTrackballEvent (MotionEvent motionEvent) {
		// Trackball motion is never handled here, and returning false marks each event as
		// unconsumed.
		return false;
	}
	
	//Handle the physical back, home and effect options
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
        // Back is kept from the default handler, so the default back behaviour does not run here.
        // Every other key still gets the default handling, but its result is discarded.
        if(keyCode!=android.view.KeyEvent.KEYCODE_BACK)super.onKeyDown(keyCode,event);
        
        // The return value comes only from gameWorld, so until gameWorld exists every key, back
        // included, reports as unhandled.
        if(Global.gameWorld!=null){
        	return Global.gameWorld.KeyInput(keyCode,event);
        }else{
        	return false;
        }
	}
	
	/**
	 * Replays a back key-down through the base class and then finishes. The OK and cancel handlers
	 * of both alert dialogs call it.
	 */
	public void Quit(){ //If user presses Ok on an Alert dialog
		KeyEvent ke = new KeyEvent(KeyEvent.ACTION_DOWN,android.view.KeyEvent.KEYCODE_BACK);
		super.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,ke);
		finish();
	}
		
	protected void onResume() {
		int open=0;
		// When the main menu or the options menu was open, the game is put back into menu pause
		// with the same ball and controller reset that SwitchOrientation uses.
		Global.isResuming=1;
		if(Global.gameWorld!=null){
			if(Global.gameWorld.menu!=null&&Global.gameWorld.menu.active==1)open=1;
			if(Global.gameWorld.optionsmenu!=null&&Global.gameWorld.optionsmenu.active==1)open=1;
		}
		if(open==1){
			Global.mainActivity.menuPause = true;
			// menuPauseDone starts at 0 here but at -30 after an orientation switch.
			Global.mainActivity.menuPauseDone = 0;
			Global.ball.y = 368640 + Global.BLOCKSIZE_Y*2;
			Global.ball.x = 0;
			Controller.hold = 1;
			Controller.vx = 255;
			Controller.vy = 0;
			Global.gameWorld.drawingMenu=0;	
		}
        super.onResume();
        // mGLSurfaceView is assigned only in StartRenderer, so that method must have run before
        // the activity resumes or pauses.
        mGLSurfaceView.onResume();
        
        // If the GL thread still reports paused after its onResume, the clock is only readied
        // instead of resumed.
        if(mGLSurfaceView.mGLThread.mPaused){
        	Clock.readyResume();
        }
        else
        	Clock.onResume();
        Global.input.onResume();
    }
	
	@Override
    protected void onPause() {

		// resumeView is added only when detached. Adding a view that already has a parent throws
		// IllegalStateException, and onPause can run many times.
		if(resumeView.getParent()==null){
			topView.addView(resumeView);
		}
		// This runs on every pause, so the overlay sits above screenRect and above any views added
		// since it was first attached.
		resumeView.bringToFront();
		
       super.onPause();
       Clock.onPause();
       mGLSurfaceView.onPause();
       Global.input.onPause();
    }
	
	//Initiate the opengl renderer.
	void StartRenderer() {
		// Progress markers are logged only when Global.kd2 is exactly 1. The debug name sets it to
		// 5, which skips them.
		if(Global.kd2==1)Comm.Log("[5][2 0]");
		Prefs.LoadLevelPopups();
		Global.MSG_WELCOME = Text.msg_welcomePaid;
		if(Global.kd2==1)Comm.Log("[5][2 1]");
		mGLSurfaceView = new GLSurfaceView(this);
		mCubeRenderer = new CubeRenderer(false);
		mGLSurfaceView.setRenderer(mCubeRenderer);
		if(Global.kd2==1)Comm.Log("[5][2 2]");
		
		// mContentView1 must already exist, so this has to follow onCreate. As the first child of
		// topView it keeps the GL surface beneath every other layer.
		mContentView1.addView(mGLSurfaceView);
		if(Global.kd2==1)Comm.Log("[5][2 5]");
	}
	
	void OldVersion() {
		// OK and cancelling the dialog both call Quit, so leaving the activity is the only way out
		// of it.
		new AlertDialog.Builder(this).setTitle("Info").setMessage("This is an old version of Hyperspace. It is now obsolete and incompatible with the server. Please update to the latest version.").setPositiveButton(Text.ok, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {Quit();}}).setOnCancelListener(new DialogInterface.OnCancelListener() {public void onClick(DialogInterface dialog, int whichButton) {}public void onCancel(DialogInterface dialog) {Quit();}}).show();
	}
	
	void leave(){
		// Same pattern as OldVersion: OK or cancel both end in Quit, here with the unlicensed
		// message.
		new AlertDialog.Builder(this).setTitle(Text.error).setMessage(Text.unlicensed).setPositiveButton(Text.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	Quit();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onClick(DialogInterface dialog, int whichButton) {}       		
                public void onCancel(DialogInterface dialog) { 
                	Quit();
                }
                }).show();
	}
	
	void SetViews(){

		// Margins go through Res.WidthScale and Res.HeightScale, so Res.Set must run first;
		// onCreate and SwitchOrientation both keep that order.
		buttonlayout_portrait =  new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		buttonlayout_portrait.addRule(RelativeLayout.ALIGN_LEFT);
		buttonlayout_portrait.topMargin = 0;
		buttonlayout_portrait.bottomMargin = 0;
		buttonlayout_portrait.rightMargin = 0;
		buttonlayout_portrait.leftMargin = 0;
		
		buttonlayout_landscape =  new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		buttonlayout_landscape.addRule(RelativeLayout.ALIGN_LEFT);		
		buttonlayout_landscape.topMargin = Res.HeightScale(62);
		// This margin is the one landscape button value left unscaled.
		buttonlayout_landscape.bottomMargin = 8;
		buttonlayout_landscape.rightMargin = Res.WidthScale(41);
		// The landscape buttons get a strip on the right, starting 666 scaled units from the left
		// and ending 41 from the right.
		buttonlayout_landscape.leftMargin = Res.WidthScale(666);
		
		// Small screens use smaller side margins for the landscape buttons.
		if(Res.screensize==Res.SMALL){
			buttonlayout_landscape.rightMargin = Res.WidthScale(20);
			buttonlayout_landscape.leftMargin = Res.WidthScale(625);
		}
		
		hslayout_portrait =  new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		hslayout_portrait.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hslayout_portrait.addRule(RelativeLayout.ALIGN_TOP);
		hslayout_portrait.topMargin = Res.HeightScale(225);
		hslayout_portrait.bottomMargin = Res.HeightScale(275);
		hslayout_portrait.rightMargin = 0;
		hslayout_portrait.leftMargin = 0;
		
		hslayout_portrait_ingame = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		hslayout_portrait_ingame.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hslayout_portrait_ingame.addRule(RelativeLayout.ALIGN_TOP);
		hslayout_portrait_ingame.topMargin = 0;
		hslayout_portrait_ingame.bottomMargin = Res.HeightScale(500);
		hslayout_portrait_ingame.rightMargin = 0;
		hslayout_portrait_ingame.leftMargin = 0;
		
		hslayout_landscape =  new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		hslayout_landscape.addRule(RelativeLayout.ALIGN_LEFT);		
		hslayout_landscape.topMargin = Res.HeightScale(320);
		hslayout_landscape.bottomMargin = 0;
		hslayout_landscape.rightMargin = Res.WidthScale(333);
		hslayout_landscape.leftMargin = 0;

		hslayout_landscape_ingame =  new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		hslayout_landscape_ingame.addRule(RelativeLayout.CENTER_HORIZONTAL);		
		hslayout_landscape_ingame.topMargin = 0;
		hslayout_landscape_ingame.bottomMargin = Res.HeightScale(320);
		hslayout_landscape_ingame.rightMargin = Res.WidthScale(166);
		hslayout_landscape_ingame.leftMargin = Res.WidthScale(166);
	}
	
	void SwitchOrientation(int orient){
		// Any orient other than 0 requests portrait, but only 0 and 1 change the view layouts below.
		if(orient==0)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//("Landscape");
		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//("Portrait");
		Global.orient = orient;
		// Res.Set recomputes the scale for the new orientation, and SetViews then rebuilds every
		// layout from it before they are applied just below.
		Res.Set();		
		SetViews();
		TimeClock.SwitchOrientation();
		Score.SwitchOrientation();
		
		if(orient==0){
			hsview.setLayoutParams(hslayout_landscape);
			buttonview.setLayoutParams(buttonlayout_landscape);
		}
		if(orient==1){
			hsview.setLayoutParams(hslayout_portrait);
			buttonview.setLayoutParams(buttonlayout_portrait);
		}
			
		// This enters the same menu pause as onResume does with a menu open, but with
		// menuPauseDone at -30 instead of 0.
		Global.mainActivity.menuPause = true;
		Global.mainActivity.menuPauseDone = -30;
		Global.ball.y = 368640 + Global.BLOCKSIZE_Y*2;
		Global.ball.x = 0;
		Controller.hold = 1;
		Controller.vx = 255;
		Controller.vy = 0;
		// Unlike onResume, this does not check gameWorld for null, so gameWorld must exist before
		// any orientation switch.
		Global.gameWorld.drawingMenu=0;	
		
		SetTextEntryLayout();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("c",("ONCREATE GW "+Global.gameWorld));
		Global.exited=0;
		super.onCreate(savedInstanceState);
		// Global.context must be set this early, because the sensor lookup and Info.GetInfo below
		// read it.
		Global.context=this;
		Global.mainActivity = this;
		
		String	Name = Prefs.LoadString("Name");
    	if(Name=="" || Name==null)Name=Text.newPlayer;
    	// A saved name that matches the debug name, ignoring case, sets kd2 to 5. That turns on
    	// the sensor-manager log lines below.
    	if(Name.compareToIgnoreCase("debugiit")==0){
    		Global.kd2 = 5;
    		Global.playerName = Name;
    		Comm.Log("[a][Debugiit started.]");
    	}
    	
    	Global.mSensorManager = (SensorManager) Global.context.getSystemService(Context.SENSOR_SERVICE);
    	if(Global.kd2==5){
    		if(Global.mSensorManager==null)Comm.Log("[a][SENSORMANAGER NULL!");
    		else Comm.Log("[a][SENSORMANAGER NOT NULL");
    	}
    	
		Global.input = new Input();

		String or = Prefs.LoadString("orient");
    	// With no stored value, Global.orient keeps whatever it already held.
    	if(or!=null && or!="")Global.orient=Integer.parseInt(or);
    	
		if(Global.kd2==1)Comm.Log("[5][0 1]");
		
		// Window features have to be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(Global.orient==0)setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//("Landscape");
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//("Portrait");

		setTheme(android.R.style.Theme_Light_Panel);

		Global.JumpWarningLevel = Prefs.GetJumpWarningLevel();
		
		//Create a view to display a logo and resuming text
		LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		drawable = Global.context.getResources().getDrawable(R.drawable.hyplogo2);
		resumeView = new RelativeLayout(this);
		resumeView.setLayoutParams(params);
		HimageView = new ImageView(Global.context);
		HimageView.setImageDrawable(drawable);
		// The id 3855 lets params3 place textResume BELOW the logo.
		HimageView.setId(3855);
		resumeView.addView(HimageView,params2);
		LayoutParams params3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.addRule(RelativeLayout.BELOW,3855);
		textResume = new TextView(Global.context);
		textResume.setText("Resuming, please wait...");
		textResume.setTextSize(20);
		textResume.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textResume.setTextColor(0xff9922ff);
		resumeView.addView(textResume,params3);
		resumeView.setBackgroundColor(0xff000000);
		
		if(Global.kd2==1)Comm.Log("[5][0 2]");		
		String	ScreenOrient = Prefs.LoadString("ScreenOrient");
    	if(ScreenOrient!=null && ScreenOrient!="")Global.ScreenOrient=Integer.parseInt(ScreenOrient);
    	else Global.ScreenOrient=0;
    	
    	Global.ScreenOrient=0;		
		
		String VERSION = Prefs.LoadString("VERSION");
    	// VERSION is rewritten to 1.32 whenever it differs. When it is missing this is a first
    	// run, so OrigVersion is stored as well and keeps that install-time value from then on.
    	if(VERSION!=null && VERSION!=""){
    		if(VERSION.compareTo("1.32")!=0) {
    			Prefs.SaveString("VERSION","1.32");
    		}
    	}else{
			Prefs.SaveString("OrigVersion","1.32");
			Prefs.SaveString("VERSION","1.32");
    	}
    	Info.GetInfo();
    	
    	// Res.Set has to precede SetViews, which runs further down.
    	Res.Set();
		
    	//Profiles first installed as 1.10b use the new score table
    	String OrigVersion = Prefs.LoadString("OrigVersion");
    	if(OrigVersion!=null && OrigVersion.compareTo("1.10b")==0){
    		Global.NewScoreTable=1;
    	}
    	
    	
    	// Profiles whose first recorded version is 1.32 get lastDemoLevel 3.
    	if(OrigVersion!=null && OrigVersion.compareTo("1.32")==0){
    		Global.lastDemoLevel=3;
    	}

    	//Check if profile, if not generate and save one.
    	
    	String IDstr = Prefs.LoadString("ID");
    	if(IDstr!=null && IDstr!=""){
    		Global.ID=Integer.parseInt(IDstr);
    		Comm.Load();
    	}else{
    		// With no stored ID this is a new profile. It gets a random id from 0 to 999,999,999,
    		// which is saved and reported through Comm.NewProfile together with the original and
    		// current version.
    		Global.ID = (int)(Math.random()* 1000000000);
    		Prefs.SaveString("ID",""+Global.ID);
    		Comm.NewProfile(OrigVersion,"1.32");
    		License.CheckInstallVersion();
    	}
  	
    	// A result of 0 shows the obsolete-version dialog, and dismissing it in any way quits.
    	if(License.CheckPlayVersion()==0)OldVersion();
    	
    	Audio.init();
    	if(Global.kd2==1)Comm.Log("[5][0 3]");
		
		Global.serial = "12345";

		
		Clock.New();
		LevelData.init();
		
		screenRect = new ScreenRect(this);
		
		Info.GetInfo();
		// The handler is created on the UI thread during onCreate, so runnables posted to
		// Global.UIHandler from any thread run on the UI thread.
		handler = new Handler();
		Global.UIHandler = handler;
		mContentView1 = new RelativeLayout(this);
		
		SetViews();

		
		hsview = new RelativeLayout(this);
		buttonview = new RelativeLayout(this);
		
       	darkview = new RelativeLayout(this);
       	Global.genView = darkview;
       	darkview.setBackgroundColor(0xaa000000);

       	//DRAW A TOPVIEW CONTAINING ALL THIS STUFF SO WE CAN DEAL WITH IT WHEN WE WANT TO.
       	Global.mainView = mContentView1;
		LayoutParams params4 =  new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Child order sets drawing order. The GL content sits at the bottom with the dimming
		// darkview over it, then come hsview and buttonview with layouts chosen by Global.orient,
		// and screenRect is added last and brought to front.
		topView = new RelativeLayout(this);
		topView.addView(mContentView1);
		topView.addView(darkview,params4);
		if(Global.orient==0){
			topView.addView(hsview,hslayout_landscape);
			topView.addView(buttonview,buttonlayout_landscape);
		}else{
			topView.addView(hsview,hslayout_portrait);
			topView.addView(buttonview,buttonlayout_portrait);
		}		
		setContentView(topView);
		
		if(Global.kd2==1)Comm.Log("[5][0 4]");

		Global.vibrator = ((Vibrator)getSystemService(VIBRATOR_SERVICE));		

        topView.addView(screenRect);
		screenRect.bringToFront();
		Global.screenrect = screenRect;
		
		String NumTimesLoaded = Prefs.LoadString("NumTimesLoaded");
    	// A missing count starts at 0.
    	if(NumTimesLoaded!=null && NumTimesLoaded!="")Global.NumTimesLoaded=Integer.parseInt(NumTimesLoaded);
    	else Global.NumTimesLoaded=0;
    	
		Global.score = new Score(200,10,18,18);
		if(Global.kd2==1)Comm.Log("[5][0 5]");
		
		intro = new Intro(topView);
		
	}
	Intro intro;
	
	void StartFlashA(){
		// The colour is set before BeginA starts the flash.
		screenRect.colour=0xffffff;
		screenRect.BeginA();
	}
	
	void Vapourise(){
		// Posting through Global.UIHandler lets callers on any thread start the flash, since
		// screenRect is a view and is touched on the UI thread.
		Runnable addUIView = new Runnable() {
			public void run() {
				Global.mainActivity.StartFlashA();				
			}
		};
		Global.UIHandler.post(addUIView);
	}
	
	void StartFlashB(){
		screenRect.BeginB();
	}
	
	void DeVapourise(){
		// Unlike Vapourise this sets no colour, so BeginB uses whatever colour screenRect already
		// holds.
		Runnable addUIView = new Runnable() {
			public void run() {
				Global.mainActivity.StartFlashB();				
			}
		};
		Global.UIHandler.post(addUIView);
	}
	
	void Blur(){
		
	}
	
	public void SetTextEntryLayout(){
		LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels, while enterName scales the same 40 and 48 with
		// Res.HeightScaleRel. Nothing happens when no text entry view exists.
		layout.bottomMargin = 40;
		if(Global.orient==1)layout.bottomMargin = 48;
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The entry box sits above the view whose id is 447.
		layout.addRule(RelativeLayout.ABOVE,447);
		if(Global.textEntryView!=null)Global.textEntryView.setLayoutParams(layout);
	}
	
	public void enterName(){
		LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.bottomMargin = Res.HeightScaleRel(40);
		if(Global.orient==1)layout.bottomMargin = Res.HeightScaleRel(48);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addRule(RelativeLayout.ABOVE,447);
		// textEntryView must not have a parent yet; enterNameEnd or removeName detaches it again.
		Global.genView.addView(Global.textEntryView,layout);
	}
	
	public void enterNameReset(){
		LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.bottomMargin = Res.HeightScaleRel(40);
		if(Global.orient==1)layout.bottomMargin = Res.HeightScaleRel(48);
		layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addRule(RelativeLayout.ABOVE,447);
		// Reapplies the scaled layout to the entry view, which is already attached.
		Global.textEntryView.setLayoutParams(layout);
	}	
	
	public void removeName(){
		// textEntryView must currently be attached, because getParent is null otherwise.
		ViewGroup g = (ViewGroup) Global.textEntryView.getParent();
		g.removeView(Global.textEntryView);
	}
	
	public void addTextToView(TextView t, int x, int y, int width, int height, LayoutParams layout, ViewGroup thisView){
                    // x, y, width and height are ignored. Placement comes only from layout, or
                    // from the container's defaults when layout is null.
                    if(layout==null)thisView.addView(t);
                    else thisView.addView(t,layout);
	}
	
	public void removeTextFromView(TextView t){
        // A view without a parent is skipped, so calling this twice does no harm.
        if(t.getParent()!=null){
                ViewGroup g = (ViewGroup) t.getParent();
                g.removeView(t);
        }
	}
           
	public void addImageToView(ImageView t, int x, int y, int width, int height, LayoutParams layout){
                // The position and size arguments are ignored here as well, and the target is
                // always Global.genView.
                if(layout==null)Global.genView.addView(t);
                else Global.genView.addView(t,layout);
	}
	
	public void removeImageFromView(ImageView t){
            	// Unlike removeTextFromView there is no parent check, so the image must be
            	// attached.
            	ViewGroup g = (ViewGroup) t.getParent();
                g.removeView(t);        
	}
	
	
	public void enterNameEnd(){
		ViewGroup g = (ViewGroup) Global.textEntryView.getParent();
		g.removeView(Global.textEntryView);
	}
	
	public void addView(View view, int width, int height, int x, int y){
		// Only view is used. The size and position arguments are ignored, and the view is wrapped
		// to its content in Global.mainView.
		Global.mainView.addView(view,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
	}

	ScreenRect screenRect;
	
	/**
	 * Set to true by onResume when a menu was open and by SwitchOrientation.
	 */
	Boolean menuPause = false;
	int menuPauseDone = 0;
	
}

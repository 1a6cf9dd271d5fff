package com.fenlebex.hyperspace;

/**
 * Base of Menu_Main and Menu_Options: every method here has an empty body for them to override.
 */
class Menu 
{
	public int active = 0;
	HighScoreTable hstable;
	SysImage Image_Hyplogo;
	int pressedStartButton = 0;
	
	void activate(){}
	void RaiseLogo(){}
	void LowerLogo(){}
	void SetLayouts(){}
	void activate_thread(){}
	void deactivate(int dest){}
	void LevelClick(int n) {}
	void DiffClick(int n) {}
	void deactivate_thread(int dest){}
	void Proc() {}
	void Proc_thread(){}
	void DoneVis(){}
	void DoneInvis(){}
	void onClick( int id ) {}
	public void onTrackball( int x, int y ) {}
    public static void StopPreview(){}
}

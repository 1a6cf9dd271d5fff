/*
 * Keeps settings as strings in the main activity's private SharedPreferences, so
 * Global.mainActivity must be set before any call. Each SaveString also writes a fixed version
 * string under the Text.version key. The jump warning level is stored as an integer from 0 to 9,
 * and the level popups as NUM_LEVELS integers joined by commas.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs
{
	 static int GetJumpWarningLevel() 
	{
		String value = LoadString("JumpWarn");
		if (value == null || value == "")
			return 0;
		// A stored value that is not a number makes parseInt throw NumberFormatException; numbers
		// outside 0 to 9 fall back to 0.
		int num = Integer.parseInt(value);
		if (num < 0 || num >= 10)
			return 0;
		else
			return num;
	}

	 static void SetJumpWarningLevel(int num)
	{
		SaveString("JumpWarn", ""+num);
	}
	
	 /**
	  * Three levels with popups 1, 0 and 2 are saved as "1,0,2", which LoadLevelPopups splits back
	  * in the same order.
	  */
	 static void SaveLevelPopups()
	{
		String levels = "";
		for (int i=0;i<Global.NUM_LEVELS; i++)
		{
			if (i>0)
				levels += ",";
			levels += Global.levelpopup[i];
		}
		SaveString("LevelPopups", levels);
	}
	
	 static void LoadLevelPopups()
	{
		String saved = LoadString("LevelPopups");
		if (saved == null || saved == "")
		{
			for (int i=0;i<Global.NUM_LEVELS; i++)
				Global.levelpopup[i] = 0;
			return;
		}
		
		String[] parts = saved.split(",");
		for (int i=0;i<Global.NUM_LEVELS; i++)
		{
			if (parts[i] == null || parts[i] == "")
				Global.levelpopup[i] = 0;
			else
				Global.levelpopup[i] = Integer.parseInt(parts[i]);		
		}
	}
	

	
	//RESETS THE GAME/APP SHARED PREFERENCES ********************************** 
	 static void Reset()
	{
		// MODE_PRIVATE is this activity's own file; clearing removes every key, the
		// version entry too.
		SharedPreferences settings = Global.mainActivity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();		
	}
	
	
	/**
	 * commit writes synchronously and returns only after the preferences are stored.
	 */
	static void SaveString(String type, String data)
	{
		SharedPreferences settings = Global.mainActivity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(type,data);
		editor.putString(Text.version,"1.32");
		editor.commit();
	}
	
	static String LoadString(String type)
	{
		SharedPreferences settings = Global.mainActivity.getPreferences(Context.MODE_PRIVATE);
		// 	TYPE is the preference variable being requested by the caller
		// 	the second preference contains the fallback value
		return settings.getString(type,"");
	}
}

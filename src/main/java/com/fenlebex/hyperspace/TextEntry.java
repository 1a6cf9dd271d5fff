/*
 * Builds and manages the player-name entry view. doDialog inflates the layout, wires listeners
 * that cap the length and react to Enter, Back and touches, then asks mainActivity to show it.
 * Set, reached here from Enter or Back, cleans the typed name and stores it in Global.playerName,
 * Prefs and Comm. It then hides the keyboard and posts a rebuild of the view with the saved name.
 * Each doDialog call replaces the inputBox1 field, and Set and all listeners read that field, so
 * they act on the newest box.
 */
package com.fenlebex.hyperspace;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public class TextEntry {

	EditText inputBox1;
	
	public TextEntry(String intext){
		doDialog(intext, 0);	
	}
	
	void destroy(){
		Global.mainActivity.enterNameEnd();
	}
	
	/**
	 * Deletes every character equal to chr ignoring case and returns the result; since one
	 * character at a time is compared, a chr longer than one character removes nothing. After a
	 * deletion i steps back so the character that slid into position i is checked too: "a&&b" with
	 * "&" becomes "a&b" at i=1, then "ab".
	 */
	public String RemoveChar(String str, String chr) {
		  
		String pic = str;
	    
		for(int i = 0; i < pic.length(); i++)
	    {
		      if(pic.substring(i, i+1).equalsIgnoreCase(chr)){
		        pic = pic.substring(0,i) + pic.substring(i+1, pic.length());
		        i--;
		      }
	    }
	
	    return pic;	
	}
	
	public void Set()
	{
		Global.playerName = inputBox1.getText().toString();
	    Global.playerName = RemoveChar(Global.playerName, "&");
		Global.playerName = RemoveChar(Global.playerName, "=");
		Global.playerName = RemoveChar(Global.playerName, ":");
		Global.playerName = RemoveChar(Global.playerName, "?");
		Global.playerName = RemoveChar(Global.playerName, "%");
		inputBox1.setText(Global.playerName);
		
		Prefs.SaveString("Name", Global.playerName);
		Comm.SetName(Global.playerName);
		// These checks run on the stripped name. 9021, 9023, 9024 or 9025 set Global.kd to 1, 9022
		// sets 2 by overriding the else branch, and any other name sets 0.
		if(Global.playerName.compareTo("9021") == 0 || Global.playerName.compareTo("9025") == 0 || Global.playerName.compareTo("9023") == 0 || Global.playerName.compareTo("9024") == 0){ 
			 Global.kd = 1;}
		else{ Global.kd = 0;}
		if(Global.playerName.compareTo("9022") == 0){
			 Global.kd = 2;
		}
		
		InputMethodManager inputManager = (InputMethodManager) Global.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(inputBox1.getWindowToken(), 0);
		
		Global.gameWorld.optionsmenu.DoneInvis();
		
		// The rebuild is posted to UIHandler, so it runs after Set returns; it removes the current
		// name view and builds a fresh one around the saved name.
		Runnable addUIView = new Runnable() {

			public void run() 
			{
				Global.mainActivity.removeName();
				doDialog(Global.playerName, 0);	
			}
		};
		Global.UIHandler.post(addUIView);
		
	}
	
	protected Dialog doDialog(String intext, int newthread) {
	    LayoutInflater factory = LayoutInflater.from(Global.context);
	    final View textEntryView = factory.inflate(R.layout.entername, null);
	    Dialog dl = new Dialog(Global.context);
		dl.setTitle("Information Prompt");
	    
	    inputBox1 = (EditText) textEntryView.findViewById(R.id.name_edit);
	    inputBox1.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
	    
        TextView nameView = (TextView) textEntryView.findViewById(R.id.name_view);
        nameView.setTextColor(0xff7722bb);
        inputBox1.setId(280);
        nameView.setId(386);
	    
	    inputBox1.addTextChangedListener(new TextWatcher()
		{

			String CurrentWord;
			   
			   private boolean IsValid(CharSequence input)
			   {
		  	   	  for(int i =0; i<input.length();i++){
		  	   		if(Character.isDigit( input.charAt(i) ) == false){return false;}
		  	   	  }
		  	   	
		  	   	  return true;			   
			   }
			   
		    public void afterTextChanged(Editable s) {}
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) 
		    {
		    	CurrentWord = s.toString();
		    }
		    public void onTextChanged(CharSequence s, int start, int before, int count) 
		    {
		    	// Limit the name to 17 characters, keeping the cursor in range
		    	if(s.length()>Global.MAX_NAME_LENGTH){
		    		// setText fires this watcher again, but the text then has exactly
		    		// MAX_NAME_LENGTH characters, so the branch is not re-entered. The cursor is
		    		// clamped because its old position may lie past the new end.
		    		int sel = inputBox1.getSelectionStart();
		    		inputBox1.setText(s.subSequence(0, Global.MAX_NAME_LENGTH));
		    		if(sel>Global.MAX_NAME_LENGTH){sel = Global.MAX_NAME_LENGTH;}
		    		inputBox1.setSelection(sel);
		    	}
		    }       
		});
	    
			inputBox1.setOnKeyListener(new View.OnKeyListener() {

				public boolean onKey(View v, int keyCode, KeyEvent event) {

					if (event.getAction() == KeyEvent.ACTION_DOWN) {

							if (keyCode == KeyEvent.KEYCODE_ENTER) {

								Set();

								return true;

							}
							
							// Back restores the previous name before saving
							if (keyCode == KeyEvent.KEYCODE_BACK) {

								inputBox1.setText(Global.playerName);
								Set();

								return true;

							}
							else{
								// Once the box is full, every key but delete is consumed, so
								// nothing more is typed. Text that arrives without key events,
								// such as a paste, is trimmed by onTextChanged instead.
								if((inputBox1.getText().toString().length() >= Global.MAX_NAME_LENGTH) && (keyCode != KeyEvent.KEYCODE_DEL)){return true;}
							}

					}

					return false;

				}

			});	
	    
	    inputBox1.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {	
				inputBox1.setFocusable(true);
				inputBox1.setEnabled(true);
				inputBox1.setPressed(true);
				inputBox1.setClickable(true);
				inputBox1.selectAll();
				inputBox1.setCursorVisible(true);
				inputBox1.setSelected(true);
				Global.gameWorld.optionsmenu.DoneVis();
				return false;
			}
		});
	    
	    // Set after the listeners are attached, so an initial name longer than MAX_NAME_LENGTH is
	    // trimmed by the watcher.
	    inputBox1.setText(intext);
	    
	    Global.textEntryView = textEntryView;
	    
	    // With 1, enterName is posted to UIHandler; any other value runs it on the caller's
	    // thread, and both shown callers pass 0.
	    if(newthread == 1){
			Runnable addUIView = new Runnable() {

				public void run() 
				{
					Global.mainActivity.enterName();
				}
			};
			Global.UIHandler.post(addUIView);	    	
	    }
	    else{
	    	Global.mainActivity.enterName();
	    }
	    
	    return dl;
	}
}

/*
 * Wraps a bold sans TextView sized by h and added through the main activity at x, y with a fixed
 * 300 by 30 size into vg. Hide and Show check the view's parent, so repeated calls do not remove
 * or add it twice. setColour_thread posts the colour change to Global.UIHandler, while setColour
 * applies it on the calling thread.
 */
package com.fenlebex.hyperspace;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SysText
{
	TextView textView;
	String text;
	int colour;
	int x, y;
	int w, h;
	
	int anchor;
	
	ViewGroup vg;
	
	RelativeLayout.LayoutParams layout;
	
	public void Destroy()
	{
		// Clears the text before removal, regardless of whether the view is attached.
		textView.setText("");
		Global.mainActivity.removeTextFromView(textView);
	}

	public void Hide()
	{
		if(textView.getParent()!=null)
			Global.mainActivity.removeTextFromView(textView);
	}
	
	public void Show()
	{
		if(textView.getParent()==null)
			Global.mainActivity.addTextToView(textView, x, y, 300, 30, layout, vg);
	}
	
	public void setColour_thread(final int colour)
	{
		Runnable addUIView = new Runnable()
	    {
			@Override
			public void run()
			{
				textView.setTextColor(colour);
			}		
	    };
	    
	    Global.UIHandler.post(addUIView);
	}

	public void setColour(int colour)
	{
		textView.setTextColor(colour);
	}
	
	public SysText(int anchor, int x, int y, int w, int h, int colour, String text, RelativeLayout.LayoutParams layout, ViewGroup vg)
	{		
		this.vg = vg;
		
		this.layout = layout;
		this.anchor = anchor;
		
		this.x = x;
		this.y = y;
		
		textView = new TextView(Global.context);
		
		textView.setText(text);
		textView.setTextColor(colour);
		textView.setTextSize(h);
		textView.setTypeface(Typeface.create("sans", Typeface.BOLD), Typeface.BOLD);
		textView.setId(anchor);
		
		// The stored w and h are not used here; the view is always placed at 300 by 30.
		Global.mainActivity.addTextToView(textView, x, y, 300, 30, layout, vg);
	}
	
	public void setText(String text)
	{
		textView.setText(text);
	}
}

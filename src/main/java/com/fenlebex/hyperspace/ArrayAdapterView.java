/*
 * Wraps ArrayAdapter so that row views are built with the main activity's button view as their
 * parent; the one-argument overloads return null.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class ArrayAdapterView extends ArrayAdapter {

	public ArrayAdapterView(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}
	public View getDropDownView(int num) {
		return null;
	}
	
	public View getView(int num) {
		return null;
	}
	
	@Override
	public View getDropDownView(int num, View view, ViewGroup Viewgroup) {
		return super.getDropDownView(num, view, Viewgroup);
	}
	
	@Override
	public View getView(int num, View view, ViewGroup Viewgroup) {
		// The caller's ViewGroup is ignored here.
		return super.getView(num, view, Global.mainActivity.buttonview);
	}


}

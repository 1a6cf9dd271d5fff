/*
 * ListView whose size is forced to w by h pixels after normal measuring, 100 by 100 unless setDim
 * changes it.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class KListView extends ListView
{
	
	int w=100;
	int h=100;
	
	public KListView(Context con)
	{
		super(con);
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	/**
	 * Takes effect at the next measure; nothing here requests a new layout.
	 */
	void setDim(int a, int b)
	{
		w=a;
		h=b;
	}

	
	
	
}

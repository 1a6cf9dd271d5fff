/*
 * View that always reports 200 by 200 as its measured size, whatever the parent's specs.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.view.View;

public class KView extends View
{
	
	public KView(Context con)
	{
		super(con);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

	setMeasuredDimension(200,200);

	}
	
	
	
}

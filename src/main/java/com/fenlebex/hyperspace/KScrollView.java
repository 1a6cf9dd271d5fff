/*
 * ScrollView forced to the w by h pixels given to setDim, 100 by 100 by default.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.widget.ScrollView;

public class KScrollView extends ScrollView
{ 
int w=100;
int h=100;

public KScrollView(Context con)
{
	super(con);
	
}

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
{
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	setMeasuredDimension(w, h);

}

void setDim(int a, int b)
{
	w=a;
	h=b;
}


}

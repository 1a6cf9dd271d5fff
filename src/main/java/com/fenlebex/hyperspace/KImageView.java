/*
 * ImageView that draws normally but also reads Global.gameWorld, which must be set before drawing.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

public class KImageView extends ImageView
{
	public KImageView(Context context)
	{	
		super(context);	
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		int t = Global.gameWorld.drawingMenu;
	}
	
}

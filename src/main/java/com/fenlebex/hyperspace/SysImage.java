/*
 * Wraps a KImageView showing a drawable resource. The view takes the drawable's minimum size, is
 * centred on (cx, cy) and is added to the main activity's view on construction. With a non-zero
 * gizmo_num a click calls menu.onClick with that number. Hide and Destroy both remove the view,
 * and Show adds it again.
 */
package com.fenlebex.hyperspace;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

public class SysImage
{
	KImageView imageView;
	String text;
	int colour;
	int x, y;
	int w, h;
	int gizmo_num;
	Menu menu;
	
	int cx, cy;
	int anchor;
	
	RelativeLayout.LayoutParams layout;

	
	public View.OnClickListener clickListener;
	
	public void Destroy()
	{
		Global.mainActivity.removeImageFromView(imageView);
	}

	public void Hide()
	{
		Destroy();
	}
	
	/**
	 * Re-adds the view at its own size.
	 */
	public void Show()
	{
		Global.mainActivity.addImageToView(imageView, x, y, w, h, layout);	
	}
	
	public void Clicked()
	{
		menu.onClick(gizmo_num);
	}
	
	public void ChangePic(int pic)
	{
		Drawable d = Global.context.getResources().getDrawable(pic);
		imageView.setImageDrawable(d);
	}
	
	public SysImage(int anchor, int cx, int cy, int pic, int gizmo_num, Menu menu, RelativeLayout.LayoutParams layout)
	{			
		this.layout = layout;
		this.anchor = anchor;
		this.cx = cx;
		this.cy = cy;
		
		Drawable d = Global.context.getResources().getDrawable(pic);
		
		this.gizmo_num = gizmo_num;

		this.menu = menu;
		
		w = d.getMinimumWidth();
		h = d.getMinimumHeight();
		
		// Converts the centre to a top-left corner; for example, cx 100 and w 40 give x 80.
		x = this.cx - w/2;
		y = this.cy - h/2;
		
		
		imageView = new KImageView(Global.context);
		
		imageView.setImageDrawable(d);
		// The anchor doubles as the view ID.
		imageView.setId(anchor);
		
		// A gizmo_num of 0 leaves the image without a click listener.
		if(gizmo_num!=0)
		{
	        clickListener = new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					Clicked();
				}
	        };

	        imageView.setOnClickListener(clickListener);
		}
		
		Global.mainActivity.addImageToView(imageView, x, y, w, h, layout);
	}
}

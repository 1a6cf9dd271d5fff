package com.fenlebex.hyperspace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Difficulty-select dialog. active is cleared on cancel or when a row is released.
 */
public class ListDiff {
	KListView listview;
	static int active = 0;
	static AlertDialog mydialog;
	private static final String[] DATA = { "Abbaye de Belloc" };
	
	public ListDiff() {
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		
		KListView lv = new KListView(Global.context);
        lv.setLayoutParams( lp );

	    // Both orientations use the same size.
	    if( Global.orient == 0 )
        lv.setDim( 300, 188 );
	    else
	    lv.setDim( 300, 188 );
        ListAdapter la = new EfficientAdapter(Global.context);	
        
        lv.setAdapter(la);
		Global.la = la;
		
		lv.setBackgroundColor( 0x22ff00ff );
		listview = lv;
		
		mydialog = new AlertDialog.Builder( Global.context )
		.setTitle( "Select difficulty ("+ Text.level + " " + Global.level +")" )
	.setView( lv )
	.setOnCancelListener(new DialogInterface.OnCancelListener() 
	{
		public void onClick(DialogInterface dialog, int whichButton) 
	    { ListDiff.active = 0; }
		@Override
		public void onCancel(DialogInterface dialog) 
		{
			ListDiff.active = 0;
		}
	})
	.show();
	}
	/**
	 * Shows five difficulty rows; row n calls DiffClick(n+1).
	 */
	static class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Bitmap mIcon1;
        private Bitmap mIcon2;
        private Bitmap blank;
        

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
            
            // Icons bound to the rows.
            mIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock2 );
            mIcon2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock1 );
            blank = BitmapFactory.decodeResource(context.getResources(), R.drawable.blank );
        }
        
        
        View.OnTouchListener touchlistener = new View.OnTouchListener() 
        {
        	@Override
        	public boolean onTouch(View v, MotionEvent event) 
        	{
        		// Every touch on a row clears the menu's start-button press.
        		Global.gameWorld.menu.pressedStartButton = 0;

        		if( event.getAction() == MotionEvent.ACTION_CANCEL ) v.setBackgroundColor( 0x00992266 );
        		else
        		if( event.getAction() == MotionEvent.ACTION_DOWN ) 	v.setBackgroundColor( 0xdd992266 );
        		else
        		if( event.getAction() == MotionEvent.ACTION_UP ) 	
        		{    
        			// The icon is only for display: releasing any row, including one showing
        			// mIcon1, still calls DiffClick.
        			int number = ((ViewHolder) v.getTag()).num;
        			ListDiff.mydialog.cancel();
        			ListDiff.active = 0;
        			Global.gameWorld.menu.DiffClick( number );
        		}
			// Returning false leaves the event unconsumed, so the click listener can still run.
			return false;
        	}
        }; 
        
        View.OnClickListener clicklistener = new View.OnClickListener() 
        {
        	@Override
        	public void onClick(View v) 
        	{
        		Global.gameWorld.menu.pressedStartButton = 0;
        	}
        }; 

        
        /**
         * Rows 0 to 4, so Text.leveldiff needs entries up to index 5.
         */
        public int getCount() {
            return 5;
        }

        public Object getItem(Object position) {
        	return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ViewHolder holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_icon_text2, null );

                // Creates a ViewHolder and store references to the two children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                // The text size is set only when a view is inflated; recycled views keep it.
                holder.text.setTextSize( 21 );
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            holder.num = position+1;
        	if( position == 15 ) 	holder.num --;	
            
            // Bind the data efficiently with the holder.
            holder.text.setText( Text.leveldiff[position+1] );
        	
            if( position == 15 ) {
            	holder.text.setText("");  
            }

            int unlocked = 1;
            // unlocked becomes 0, and the row shows mIcon1, when levels_done[position+1] <
            // Global.level-1. For example, level 5 with levels_done[2]=3 marks row 1.
            if( Global.levels_done[position+1] < Global.level - 1 ) unlocked  = 0;
            
            holder.icon.setImageBitmap( blank );
            
            if( unlocked == 0 )
            holder.icon.setImageBitmap(mIcon1);
            // Rows 3 and 4 also show mIcon1 until levels_done[3] or levels_done[2] respectively
            // reaches 15.
            if( position == 3 && Global.levels_done[3] < Global.NUM_LEVELS ) holder.icon.setImageBitmap(mIcon1);
            if( position == 4 && Global.levels_done[2] < Global.NUM_LEVELS ) holder.icon.setImageBitmap(mIcon1);
            		
            convertView.setOnTouchListener( touchlistener );
            convertView.setOnClickListener( clicklistener );
            
            return convertView;
        }

        public Object getItem(int position) {
        	return null;
        }

        static class ViewHolder {
        	int num;
            TextView text;
            ImageView icon;
        }
	}
}

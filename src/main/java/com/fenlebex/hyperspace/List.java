/*
 * Shows the level picker. The constructor builds a KListView sized by Global.orient, fills it
 * through EfficientAdapter, publishes that adapter as Global.la and opens it in an AlertDialog
 * titled with the current difficulty. Each row shows a level icon or a lock. Lifting a finger on a
 * row cancels the dialog, clears List.active and passes the row's level number to
 * Global.gameWorld.menu.LevelClick, and any cancel resets List.active to 0.
 */
package com.fenlebex.hyperspace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

public class List {
	KListView listview;
	/**
	 * This class only ever clears this flag to 0, on cancel or row release, and never sets it to
	 * 1.
	 */
	static int active = 0;
	/**
	 * It is static so the adapter's touch listener can reach and cancel the open dialog.
	 */
	static AlertDialog mydialog;
	private static final String[] DATA = { "Abbaye de Belloc" };
	
	public List() {
		
		KListView lv = new KListView(Global.context);

	    // The height is 224 when Global.orient is 0 and 354 otherwise; the width stays 300.
	    if( Global.orient == 0 )
        lv.setDim( 300, 224 );
	    else
	    lv.setDim( 300, 354 );
	    
        ListAdapter la = new EfficientAdapter(Global.context);	
        
        lv.setAdapter(la);
		Global.la = la;
		
		lv.setBackgroundColor( 0x22ff00ff );
				
		ImageView im = new ImageView( Global.context );
		Drawable d = Global.context.getResources().getDrawable( R.drawable.timedigit8 );
		im.setImageDrawable( d );
		
		lv.setScrollIndicators( im, im );
		
		listview = lv;
		
		// Text.leveldiff is indexed by Global.difficulty, so the difficulty must be a valid index
		// there.
		mydialog = new AlertDialog.Builder( Global.context )
		.setTitle( "Select level ("+ Text.leveldiff[Global.difficulty] +")" )
	.setView( lv )
	.setOnCancelListener(new DialogInterface.OnCancelListener() 
	{
		public void onClick(DialogInterface dialog, int whichButton) 
	    { List.active = 0; }
		@Override
		public void onCancel(DialogInterface dialog) 
		{
			List.active = 0;
		}
	})
	.show();
	}
	static class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Bitmap mIcon1;
        private Bitmap mIcon2;
        private Bitmap blank;
        /**
         * Indexed by row position 0 to 15. Several entries reuse an already decoded bitmap instead
         * of decoding it again, and entry 15 is the blank image.
         */
        private Bitmap [] lev = new Bitmap[16];
        

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
            
            // Icons bound to the rows.
            mIcon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock2 );
            mIcon2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.lock1 );
            blank = BitmapFactory.decodeResource(context.getResources(), R.drawable.blank );
            lev[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.lev1icon );
            lev[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.lev2icon );
            lev[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.lev3icon );
            lev[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.lev4icon );
            lev[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.lev7icon );
            lev[5] = lev[0];
            lev[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.lev5icon );
            lev[7] = lev[3];
            lev[8] = lev[2];
            lev[9] = lev[0];
            lev[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.lev11icon );
            lev[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.lev10icon );
            lev[12] = lev[3];
            lev[13] = lev[3];
            lev[14] = lev[4];
            lev[15] = blank;
        }
        
        
        View.OnTouchListener touchlistener = new View.OnTouchListener() 
        {
        	@Override
        	public boolean onTouch(View v, MotionEvent event) 
        	{
        		// Every touch on a row, whatever its action, clears the menu's pressedStartButton.
        		Global.gameWorld.menu.pressedStartButton = 0;

        		// Cancel makes the row background fully transparent (alpha byte 0), and a press
        		// shows the same colour at alpha 0xdd.
        		if( event.getAction() == MotionEvent.ACTION_CANCEL ) v.setBackgroundColor( 0x00992266 );
        		else
        		if( event.getAction() == MotionEvent.ACTION_DOWN ) 	v.setBackgroundColor( 0xdd992266 );
        		else
        		if( event.getAction() == MotionEvent.ACTION_UP ) 	
        		{    
        			// The tag holds the ViewHolder set in getView, whose num is the level number
        			// rather than the row position.
        			int number = ((ViewHolder) v.getTag()).num;
        			// Cancelling also runs the dialog's cancel listener, which clears active as
        			// well.
        			List.mydialog.cancel();
        			List.active = 0;
        			Global.gameWorld.menu.LevelClick( number );
        		}
			// Returning false leaves the event unconsumed, so the view's own handling and the
			// click listener below still see the tap.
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

        
        public int getCount() {
            // getView indexes lev[position] and Text.levelname[position+1], so this count must
            // stay at most 16 and levelname needs one more entry than the count.
            return Global.NUM_LEVELS;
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
                convertView = mInflater.inflate(R.layout.list_item_icon_text, null );

                // Creates a ViewHolder and store references to the two children views
                // we want to bind data to.
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);

                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }
            
            // The level number is position + 1, except on row 15, which sends 15, the same number
            // as row 14.
            holder.num = position+1;
        	if( position == 15 ) 	holder.num --;	
            
            // Bind the data efficiently with the holder.
            holder.text.setText( Text.level+" "+(position+1)+"   "+Text.levelname[position+1] );
        	
            if( position == 15 ) {
            	holder.text.setText("");  
            }

            int locked = 0;
            // A row is locked when its position is greater than the levels done at the current
            // difficulty, and row 0 is never locked. With levels_done[difficulty] = 3, rows 0 to 3
            // show level icons and rows 4 onward show the mIcon1 lock.
            if( Global.levels_done[Global.difficulty] < position ) locked  = 1;
            if( locked == 1 && position == 0 ) locked = 0;
            
            if( locked == 1 )
            holder.icon.setImageBitmap(mIcon1);
            else
            if( locked == 2 )
            holder.icon.setImageBitmap(mIcon2);
            else
            	holder.icon.setImageBitmap( lev[position] );

            if( position == 15 )
            	holder.icon.setImageBitmap( blank );
            		
            // The listeners go on every row, locked or not, and are set again each time a view is
            // reused.
            convertView.setOnTouchListener( touchlistener );
            convertView.setOnClickListener( clicklistener );
            
            return convertView;
        }

        public Object getItem(int position) {
        	return null;
        }

        static class ViewHolder {
        	/**
        	 * This is the level number sent to LevelClick when the row is released.
        	 */
        	int num;
            TextView text;
            ImageView icon;
        }
	}
}

/*
 * Turns orientation-sensor readings into fixed-point tilt values held in Global fields. The
 * constructor finds the sensor, onResume registers this object as listener at game rate and
 * onPause unregisters it, so events arrive only between those calls. Each event scales the angles,
 * maps them to axes, may run a one-shot tilt calibration, then publishes negated moving averages
 * of y and z.
 */
package com.fenlebex.hyperspace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class Input implements SensorEventListener
{
	/**
	 * Set to 1 elsewhere to calibrate from the next orientation event; that event resets it to 0.
	 */
	public static int SetNextChange=0;

	private SensorManager mSensorManager;
	Sensor sensor = null;
	
	
	/**
	 * Only the first ozsize (3) and oysize (4) slots are used as sample windows; the rest of each
	 * array is never touched.
	 */
	float oz[] = new float[5];
	int ozsize = 3;
	float oy[] = new float[15];
	int oysize = 4;

	/**
	 * Event counter cycling 0 to 50, so the debug log line prints once every 51 events.
	 */
	int count = 0;

    public Input()
    {
		Log.d("w","I sens");
		int t = 1;
		
    	if(Global.mSensorManager == null)   t=0;
    	if(Global.kd2==5)Comm.Log("[a][Input() msensormanager " + t + "]"); 

		// sensor stays null when there is no sensor manager or the device has no orientation
		// sensor.
		if(Global.mSensorManager != null)sensor = Global.mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		
		t = 0;
    	if(sensor != null)t = 1;
    	if(Global.kd2==5)Comm.Log("[a][sensor " + t + "]");
    }
   
    void onPause()
    {
    	if(Global.mSensorManager != null)Global.mSensorManager.unregisterListener(this);
    	if(Global.kd2==5)Comm.Log("[a][UNRegisterlistener]");
    }

    void onResume()
    {
		Boolean t = false;
    	
    	if(Global.mSensorManager != null)t = Global.mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    	
    	if(Global.kd2==5)Comm.Log("[a][Registerlistener " + t + "]");
    }


	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	
	public void onSensorChanged(SensorEvent event) 
	{
		if(event.sensor.getType() == Sensor.TYPE_ORIENTATION) 
		{
			count ++;
			if(count > 50)count=0;
			if(count==1) if(Global.kd2==5)Comm.Log("[a][SENSORDATA " + event.values[0] + " " + event.values[1] + " " + event.values[2] + "]");
			
			// Times 16 keeps sixteenths of a degree as an int, e.g. 12.5 becomes 200. Orientation
			// 0 takes x from the negated third value; otherwise x and y are the second and third
			// values unchanged.
			if ( Global.orient == 0 )
			{
				Global.orient_z = (int) (event.values[0] * 16);
				Global.orient_y = (int) (event.values[1] * 16);
				Global.orient_x = -((int) (event.values[2] * 16));
			}
			else
			{
				Global.orient_z = (int) (event.values[0] * 16);
				Global.orient_x = (int) (event.values[1] * 16);
				Global.orient_y = (int) (event.values[2] * 16);
			}

			
			if(SetNextChange == 1)
			{
				// In the ×16 units this accepts x strictly between -140 and 25 degrees; anything
				// else shows the retry dialog without calibrating.
				if( (Global.orient_x> -2240)  &&  (Global.orient_x < 400)  )
				{
					Controller.CalibrateTilt( Global.orient_x );

				    new AlertDialog.Builder(Global.context)
		            .setIcon(android.R.drawable.arrow_up_float)
		            .setTitle(Text.newTiltSet)
		            .setMessage(Text.tiltThank)
		            .setPositiveButton(Text.yes, new DialogInterface.OnClickListener()
		            {
		            	public void onClick(DialogInterface dialog, int whichButton)
		            	{
			            	Prefs.SaveString("Tilt", Controller.GetTiltString());
			            	// parseInt throws if the tilt string is not a plain integer.
			            	Comm.SetAngle( Integer.parseInt( Controller.GetTiltString() ) / 16 );
		            	}
		            }
		            )
		            .setNegativeButton(Text.no, new DialogInterface.OnClickListener()
		            {
		            	public void onClick(DialogInterface dialog, int whichButton)
		            	{

		            	}
		            }
		            )
		            .show();					
				}
				else
				{
				    new AlertDialog.Builder(Global.context)
		            .setIcon(android.R.drawable.arrow_up_float)
		            .setTitle(Text.calibrationError)
		            .setMessage(Text.calibrationRetry)
		            .setPositiveButton(Text.ok, new DialogInterface.OnClickListener()
		            {
		            	public void onClick(DialogInterface dialog, int whichButton)
		            	{
		            	}
		            }
		            )
		            .show();
				}
				
				// Cleared after either dialog, so calibration is tried on this one event only.
				SetNextChange=0;
			}

			
			// Shifts the 4-slot window left and appends the scaled y; slots start at zero, so a
			// first sample of 40 yields -10 until the window fills.
			for(int i=0;i<oysize-1;i++)oy[i]=oy[i+1];
			oy[oysize-1] = Controller.ScaleXtoY(Global.orient_y, Global.orient_x) * 10;
			float av=0;
			for(int i=0;i<oysize;i++)av +=oy[i];
			Global.orient_y_buf = -av/oysize;
			
			
			
			// Same sliding average for z over 3 slots, also negated.
			for(int i=0;i<ozsize-1;i++)oz[i]=oz[i+1];
			oz[ozsize-1] = Global.orient_z;
			av=0;
			for(int i=0;i<ozsize;i++)av +=oz[i];
			Global.orient_z_buf = -av/ozsize;
		}
	}
}

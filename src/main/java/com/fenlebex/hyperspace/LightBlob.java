/*
 * Draws soft light glows. Each blob stacks seven Light quads of shrinking size at its own
 * position, and every blob goes into a static list of at most 70 that DrawAll renders in creation
 * order and reset empties. Before drawing its layers, a blob is rotated toward the camera
 * position.
 */
package com.fenlebex.hyperspace;

import javax.microedition.khronos.opengles.GL10;

public class LightBlob
{
	static final int N_LAYERS = 7;
	int x, y, z;
	Light light[];
	
	static final int MAX_ELEMENTS = 70;
	static LightBlob list[] = new LightBlob[MAX_ELEMENTS];
	static int size = 0;
	 
	public LightBlob( int _x, int _y, int _z, int w, int h, int r, int g, int b, int a )
    {
		// This is the centre alpha of every layer in 16.16 fixed point: 10240/65536 is about 0.16.
		int trans = 10240;
		x = _x;
		y = _y;
		z = _z;
		
		// Layer i gets (7-i) units. With w = 1400 the unit is 100, so widths run 700, 600 … 100,
		// and the largest layer is about half of w.
		int wunit = w/N_LAYERS/2;
		int hunit = h/N_LAYERS/2;
		light = new Light[N_LAYERS];

		for( int i = 0; i < N_LAYERS; i++ )
		{
			light[i] = new Light( 0, 0, 0 - (i*0x0000), (N_LAYERS-i)*wunit, (N_LAYERS-i)*hunit, r, g, b, trans );
		}
		
		// Creating a 71st blob before reset throws ArrayIndexOutOfBoundsException here.
		list[size++] = this;
    }

	static public void reset()
	{
		for( int j=0; j < size; j++ )
		for( int i=0; i < N_LAYERS; i++ )
		{
			list[j].light[i].destroy();
		}
		
		list = new LightBlob[MAX_ELEMENTS];
		size = 0;
	}
	
	static void DrawAll( GL10 gl )
	{
		for( int i=0; i < size; i++ )
		{
			list[i].Draw(gl);	
		}			
	}
	    
	public void Draw( GL10 gl )
	{
		// The translation and the turn to face the camera are made once for all layers, and undone
		// by the pop at the end.
		gl.glPushMatrix();
		gl.glTranslatex( x, y, z );
		FaceVertex( gl, CameraMan.camera_x, CameraMan.camera_y, CameraMan.camera_z );
		
		for( int lev = 0; lev < N_LAYERS; lev++ )
		{
		    light[lev].Draw(gl);
		}
		gl.glPopMatrix();
	}

	// Rotates the blob (fixed-point degrees) so it faces the camera position
	void FaceVertex( GL10 gl, int camx, int camy, int camz )
	{
		int i_ang, r_ang;
		
		if( x < camx )
		{	
			if( y > camy )
			{
				int t0 = camx - x;
				int t1 = y - camy;

				// Angles are in 16.16 fixed-point degrees: atan in radians, times 65536, times 57
				// as a rough degrees-per-radian factor. For camx - x = 100 and y - camy = 100,
				// atan(1) gives 51471, and times 57 that is 2933847, about 44.8 degrees.
				i_ang = 57 * (int) (65536.0*Math.atan( (float) t0 / t1 ));
			}
			else
			{
				int t0 = camx - x;
				int t1 = camy - y;

				// 5898240 is 90 << 16, a quarter turn added in the quadrants where camy >= y.
				i_ang = 5898240 + 57 * (int) (65536.0*Math.atan( (float) t1 / t0 ));
			}
		}
		else
		{
			if( y > camy )
			{
				int t0 = x - camx;
				int t1 = y - camy;

				i_ang = -57 * (int) (65536.0*Math.atan( (float) t0 / t1 ));
			}
			else
			{
				int t0 = x - camx;
				int t1 = camy - y;

				// When x == camx and y == camy, the float division is 0/0, which gives NaN; its
				// int cast is 0, so the angle is exactly -90 degrees.
				i_ang = -5898240 - 57 * (int) (65536.0*Math.atan( (float) t1 / t0 ));
			}
		}
		
		gl.glRotatex( i_ang, 0, 0, 65536 );
		
	    if( z < camz )
	    {
	    	if( y > camy )
	    	{
	    		int k0 = camz - z;
	    		int k1 = y - camy;

	    		r_ang = -57 * (int) (65536.0*Math.atan( (float) k0 / k1 ));
	    	}
	    	else
	    	{
	    		int k0 = camz - z;

	    		r_ang = 5898240 + 57 * (int) (65536.0*Math.atan( (float) (camy - y) / k0 ));
	    	}
	    }
	    else
	    {
	    	if( y > camy )
	    	{
	    		int k0 = z - camz;
	    		int k1 = y - camy;

	    		r_ang = 57 * (int) (65536.0*Math.atan( (float) k0 / k1 ));
	    	}
	    	else
	    	{
	    		int k0 = z - camz;

	    		r_ang = -5898240 - 57 * (int) (65536.0*Math.atan( (float) (camy - y) / k0 ));
	    	}
	    }
	    
		// The second turn is about the x axis and is applied after the z-axis turn above.
		gl.glRotatex( r_ang, 65536, 0, 0 );

	}
}

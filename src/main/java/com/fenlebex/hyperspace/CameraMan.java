package com.fenlebex.hyperspace;

import javax.microedition.khronos.opengles.GL10;

/**
 * The camera that follows the ball down the track. Mode 2 follows the ball; mode 1 glides to a
 * point given by TrackTo (a respawn point) and then follows again. While in mode 1 the world's
 * objects pause and nothing vibrates.
 */
public class CameraMan
{
	static final int MODE_TRACK = 1;
	static final int MODE_FOLLOW = 2;
	static final int CAMERA_HEIGHT = 65536;
	static final int ROWS_BEHIND = 1;
	static final int ROWS_AHEAD = 22;
	
	static int camera_x, camera_y, camera_z;
	static int camera_ydist = 98304;
	static int camera_mode = MODE_FOLLOW;
	
	static int range_y_min, range_y_max;
	static int grid_bounds_near, grid_bounds_far;
	
	static int track_from_x, track_from_y, track_to_x, track_to_y;
	static int track_start, track_time;
	
	static void SetMode(int mode)
	{
		camera_mode = mode;
		if (mode == MODE_FOLLOW)
			Follow();
		SetBounds();
	}
	
	/**
	 * Glides from where the camera is now to (x, y) over time milliseconds of game time.
	 */
	static void TrackTo(int x, int y, int time)
	{
		track_from_x = camera_x;
		track_from_y = camera_y;
		track_to_x = x;
		track_to_y = y;
		track_start = Global.gametime;
		track_time = time > 0 ? time : 1;
		camera_mode = MODE_TRACK;
	}
	
	static void Follow()
	{
		Ball ball = Global.ball;
		camera_x = ball.x;
		camera_y = ball.y - camera_ydist;
		camera_z = CAMERA_HEIGHT;
		if (ball.dead == 0 && ball.z > ball.height / 2)
			camera_z += (ball.z - ball.height / 2) / 2;
	}
	
	static void SetBounds()
	{
		range_y_min = camera_y - Global.BLOCKSIZE_Y;
		range_y_max = camera_y + Global.BLOCKSIZE_Y * ROWS_AHEAD;
		
		grid_bounds_near = camera_y / Global.BLOCKSIZE_Y - ROWS_BEHIND;
		if (grid_bounds_near < 0) grid_bounds_near = 0;
		grid_bounds_far = grid_bounds_near + ROWS_AHEAD;
		if (grid_bounds_far > Global.GRID_Y - 1) grid_bounds_far = Global.GRID_Y - 1;
	}
	
	static void Proc(GL10 gl)
	{
		if (camera_mode == MODE_TRACK)
		{
			int t = Global.gametime - track_start;
			if (t >= track_time)
			{
				camera_x = track_to_x;
				camera_y = track_to_y;
				// The glide ends where the respawned ball is followed from.
				if (Global.ball.dead == 0)
					camera_mode = MODE_FOLLOW;
			}
			else
			{
				camera_x = track_from_x + (int)((long)(track_to_x - track_from_x) * t / track_time);
				camera_y = track_from_y + (int)((long)(track_to_y - track_from_y) * t / track_time);
			}
			camera_z = CAMERA_HEIGHT;
		}
		else
			Follow();
		
		SetBounds();
		
		// Look down the track (+y) from above and behind the ball.
		gl.glRotatef(-70.0f, 1.0f, 0.0f, 0.0f);
		gl.glTranslatex(-camera_x, -camera_y, -camera_z);
	}
}

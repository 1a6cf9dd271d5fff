/*
 * A base for camera-facing sprites held in fixed point, 65536 per unit, carrying position,
 * velocity, acceleration and a Sprite built at construction. Draw works only on unattached
 * objects: it translates to the position and turns toward the camera through FaceVertex. It then
 * draws its own sprite, and afterwards the sprite of any attached parasite with additive glow
 * textures chosen from Global.ball's state. Draw changes the modelview matrix without restoring
 * it, so callers wrap it in glPushMatrix and glPopMatrix. faceCoord and the private vector helpers
 * give a vector-based way to face a point.
 */
package com.fenlebex.hyperspace;

import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class Object
{
	int x,y,z;
	int vx, vy, vz;
	int ax, ay, az;

	int pitch; //X
	int yaw;   //Y
	int roll;  //Z
	
	int y_axis_rot;
		
	Sprite mSprite;
	/**
	 * attach and parasite form a two-way link: an attached object draws nothing itself and is
	 * drawn by its host's Draw.
	 */
	Object attach;
	Object parasite;
	
	
	int[] lookAt = new int[3];
	int[] objToCamProj = new int[3];
	int[] objToCam = new int[3];
	int[] upAux  = new int[3];
	
	int[] modelview = new int[16];

	public int height,width;
	/**
	 * Passing a host sets this object as the host's parasite, replacing any earlier one.
	 */
	public Object(int width, int height, int direction, Object _attach)
	{
		parasite = null;
		y_axis_rot = direction;
		this.height = height;
		this.width = width;
		if (_attach != null)
		{
			attach = _attach;
			attach.parasite = this;
		}
		else
			attach = null;
				
		pitch = 0;
		yaw = 0;
		roll = 0;
		
		mSprite = new Sprite(this, 0, 3 * 65536, 0, width, height);
	}
	
	public void scaleUVs(int prop)
	{
		mSprite.scaleUVs(prop);
	}
	
	public void Draw(GL10 gl)
	{
		if (attach == null)
		{
			gl.glTranslatex(x, y, z + 5376);
		
			FaceVertex(gl, CameraMan.camera_x, CameraMan.camera_y, CameraMan.camera_z);
			
			mSprite.Draw(gl);
						
			// The first overlay pass draws either the reverse-mode texture once or, failing that,
			// the glowtype 1 texture; depth testing is off during the pass unless both dead flags
			// are 1.
			if (parasite != null && (Global.ball.onBlue == 1 || Global.gameWorld.ReverseLevel == 1))
			{
				//special hack for blue 'reverse' mode
				//pause colour changes if ball is dead
				if (Global.ball.dead != 1 || Global.ball.dead2 != 1) gl.glDisable(GL10.GL_DEPTH_TEST);				
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
				
				gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_1000 + 2]);
				gl.glTranslatex(0,0,0);

				parasite.mSprite.Draw(gl);
				
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				if (Global.ball.dead != 1 || Global.ball.dead2 != 1) gl.glEnable(GL10.GL_DEPTH_TEST);
			}
			else if ((parasite != null) && (Global.ball.glowtype == 1) && (Global.ball.glowpower > 0))
			{
				//pause colour changes if ball is dead
				if (Global.ball.dead != 1 || Global.ball.dead2 != 1) gl.glDisable(GL10.GL_DEPTH_TEST);				
						
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_1000 + 1]);
				gl.glTranslatex(0,0,0);

				// glowpower is written onto the parasite's sprite and stays set after the pass;
				// drawing twice with ONE,ONE blending adds the colour twice.
				parasite.mSprite.glowpower = Global.ball.glowpower;
				parasite.mSprite.Draw(gl);
				parasite.mSprite.Draw(gl);
				
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				if (Global.ball.dead != 1 || Global.ball.dead2 != 1) gl.glEnable(GL10.GL_DEPTH_TEST);
			}
			
			// This pass is independent of the first, so a parasite can get a glowtype2 overlay on
			// top of either earlier one.
			if ((parasite != null) && (Global.ball.glowtype2 == 2) && (Global.ball.glowpower2 > 0))
			{
				//pause colour changes if ball is dead
				if ((Global.ball.dead != 1) || (Global.ball.dead2 != 1)) gl.glDisable(GL10.GL_DEPTH_TEST);				
						
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_1000 + 3]);
				gl.glTranslatex(0,0,0);

				parasite.mSprite.glowpower = Global.ball.glowpower2;
				parasite.mSprite.Draw(gl);
				parasite.mSprite.Draw(gl);
				
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				if ((Global.ball.dead != 1) || (Global.ball.dead2 != 1)) gl.glEnable(GL10.GL_DEPTH_TEST);
			}
			else if ((parasite != null) && (Global.ball.glowtype2 == 3) && (Global.ball.glowpower2 > 0))
			{
				//pause colour changes if ball is dead
				if ((Global.ball.dead != 1) || (Global.ball.dead2 != 1)) gl.glDisable(GL10.GL_DEPTH_TEST);				
						
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, Global.textures[Global.TEX_1000 + 4]);
				gl.glTranslatex(0,0,0);

				parasite.mSprite.glowpower = Global.ball.glowpower2;
				parasite.mSprite.Draw(gl);
				parasite.mSprite.Draw(gl);
				
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				if ((Global.ball.dead != 1) || (Global.ball.dead2 != 1)) gl.glEnable(GL10.GL_DEPTH_TEST);
			}
		}
	}
	
	/**
	 * Builds up to three rotations: one about z from the x/y offset to the target, one about x
	 * from the z/y offset, then an optional turn about y chosen by y_axis_rot.
	 */
	void FaceVertex(GL10 gl, int toX,int toY,int toZ)
	{
		int theta,xdiff,ydiff,zdiff;
		double arctan;
		// Each quadrant branch picks the ratio and sign so that atan gets non-negative components;
		// float division makes a zero denominator give infinity, and atan of that is a right
		// angle.
		if(x<toX){
			if(y>toY){
				xdiff=(toX-x);
				ydiff=(y-toY);
				arctan=Math.atan((float)xdiff/ydiff);
				theta=(int)(arctan*65536);
				theta*=57;
		}
		else{
			xdiff=(toX-x);
			ydiff=(toY-y);
			arctan=Math.atan((float)ydiff/xdiff);
			theta=(int)(arctan*65536);
			theta*=57;
			theta += 5898240;
		}
		}else{
		if(y>toY){
			xdiff=(x-toX);
			ydiff=(y-toY);
			arctan=Math.atan((float)xdiff/ydiff);
			theta=(int)(arctan*65536);
			theta*=57;
			theta=-theta;
		}
		else{
			xdiff=(toX-x);
			ydiff=(toY-y);
			arctan=Math.atan((float)ydiff/xdiff);
			theta=(int)(arctan*65536);
			theta*=57;
			theta=-theta;
			theta -= 5898240;
		}
		}//e for x<to
		//rotate to face camera on x(world)
		gl.glRotatex(theta, 0, 0, 65536);
		//now we need to rotate up and down.
		if(z<toZ){
			if(y>toY){
				zdiff=(toZ-z);
				ydiff=(y-toY);
				arctan=Math.atan((float)zdiff/ydiff);
				theta=(int)(arctan*65536);
			theta*=57;
			theta=-theta;
				}
			else{
				zdiff=(toZ-z);
				ydiff=(toY-y);
				arctan=Math.atan((float)ydiff/zdiff);
				theta=(int)(arctan*65536);
			theta*=57;
			theta += 5898240;
				}
			}
			else{
				if(y>toY){
					zdiff=(z-toZ);
					ydiff=(y-toY);
					arctan=Math.atan((float)zdiff/ydiff);
					theta=(int)(arctan*65536);
				theta*=57;
				
				}
				else{
					zdiff=(toZ-z);
					ydiff=(toY-y);
					arctan=Math.atan((float)ydiff/zdiff);
					theta=(int)(arctan*65536);
				theta*=57;
				theta=-theta;
				theta -= 5898240;
					}
				}
		gl.glRotatex(theta, 65536, 0, 0);

		xdiff = (toX-x);
		
		// glRotatex takes fixed-point degrees, so the y turn grows linearly with the x offset to
		// the target.
		if (y_axis_rot == 1)	//totally face camera
			gl.glRotatex(xdiff*34, 0, 65536, 0);
		else if (y_axis_rot == 2)	//head on
		{
			int max = (int)(Global.BLOCKSIZE_Y * 2.5);
			ydiff = y-toY;
			if (ydiff < max)
			{
				// The turn fades with distance ahead: at ydiff = max/2, prop is 0.5 and the angle
				// is xdiff*33; at max or beyond there is no turn.
				float prop = ydiff/(float)max;
				prop = 1.0f - prop;
				gl.glRotatex((int)(xdiff * prop * 66), 0, 65536, 0);
			}
			
			
		}
	}	
	/**
	 * Flattens the object-to-target vector onto the xy plane, crosses it with the x axis to get a
	 * rotation axis, and takes the angle from the dot product's arccosine converted to degrees.
	 */
	void faceCoord(GL10 gl,int toX,int toY,int toZ)
	{

		objToCamProj[0]= toX - x;
		objToCamProj[1]= toY - y;
		objToCamProj[2]= 0;

		lookAt[0]=65536;
		lookAt[1]=0;
		lookAt[2]=0;
		mathsNormalize(objToCamProj);
		mathsCrossProduct(upAux,lookAt,objToCamProj);
		
		
		float angleCosine = mathsInnerProduct(lookAt,objToCamProj);
		Log.d("rot", "TRYING "+angleCosine);
		// Near-parallel vectors are skipped because their cross product is close to zero and gives
		// no usable axis.
		if (angleCosine < 0.9999 && angleCosine > -0.9999)
			gl.glRotatex((int)((Math.acos(angleCosine)*180/3.14)*65536), upAux[0], upAux[1], upAux[2]);
		
		
		objToCam[0]= toX - x;
		objToCam[1]= toY - y;
		objToCam[2]= toZ - z;
		mathsNormalize(objToCam);
	}
	
	/**
	 * The shared divisor cancels in fx/len, so the output is a unit vector scaled by 65536; a zero
	 * vector gives NaN, which the int casts turn into 0.
	 */
	private void mathsNormalize(int[] v)
	{
		float fx = v[0]/1.048591E06F;
		float fy = v[1]/1.048591E06F;
		float fz = v[2]/1.048591E06F;
		
		float len = (float)Math.sqrt(fx*fx + fy*fy + fz*fz);
		
		v[0] = (int)((fx / len) * 65536);
		v[1] = (int)((fy / len) * 65536);
		v[2] = (int)((fz / len) * 65536);
	}
	
	private void mathsCrossProduct(int[]res, int[]va, int[]vb)
	{
		// Products are taken in long because two 16.16 values such as 65536*65536 overflow int
		// before the division by 65536.
		res[0] = (int)((long)va[1]*vb[2]/65536) - (int)((long)va[2]*vb[1]/65536);
		res[1] = (int)((long)va[2]*vb[0]/65536) - (int)((long)va[0]*vb[2]/65536);
		res[2] = (int)((long)va[0]*vb[1]/65536) - (int)((long)va[1]*vb[0]/65536);
	}
	
	/**
	 * Returns a float dot product after dividing every component by the same constant
	 * mathsNormalize uses, not a 16.16 value.
	 */
	private float mathsInnerProduct(int[]va, int[]vb)
	{
		float f1x = va[0]/1.048591E06F;
		float f1y = va[1]/1.048591E06F;
		float f1z = va[2]/1.048591E06F;
		
		float f2x = vb[0]/1.048591E06F;
		float f2y = vb[1]/1.048591E06F;
		float f2z = vb[2]/1.048591E06F;
		
		return f1x*f2x + f1y*f2y + f1z*f2z;
	}
}

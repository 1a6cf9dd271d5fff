package com.fenlebex.hyperspace;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's renderer, run on the GL thread. When the surface is created it loads the textures
 * into Global.textures and sets each TEX_ index, and creates the GameWorld once; every frame it
 * has the GameWorld draw.
 */
public class CubeRenderer
{
	boolean mTranslucentBackground;
	int next;
	
	public CubeRenderer(boolean useTranslucentBackground)
	{
		mTranslucentBackground = useTranslucentBackground;
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glClearColor(0, 0, 0, mTranslucentBackground ? 0 : 1);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		// The ball's frames take indices 1 to 17, where Ball.Draw binds them by turnPos.
		next = 1;
		LoadTextures(gl, R.drawable.ball0001, 17);
		Global.TEX_SHADOW = LoadTextures(gl, R.drawable.shadow, 1);
		Global.TEX_SPACE = LoadTextures(gl, R.drawable.space12, 1);
		Global.TEX_EXPLOSION = LoadTextures(gl, R.drawable.exp0000, 14);
		Global.TEX_JUMPPANEL = LoadTextures(gl, R.drawable.jumppanel, 1);
		Global.TEX_GIR = LoadTextures(gl, R.drawable.gir01, 10);
		Global.TEX_RAINBOW2 = LoadTextures(gl, R.drawable.rainbow01, 24);
		Global.TEX_STARTFINISH = LoadTextures(gl, R.drawable.startfinish, 1);
		Global.TEX_STAR = LoadTextures(gl, R.drawable.star_0000, 40);
		// The zero digit is two past TEX_TIMEDIGIT.
		Global.TEX_TIMEDIGIT = LoadTextures(gl, R.drawable.timedigit_colon, 2);
		LoadTextures(gl, R.drawable.timedigit0, 10);
		Global.TEX_PLUSONE = LoadTextures(gl, R.drawable.plusone, 10);
		// The ball's glows: +1 respawn, +2 reverse, +3 red tiles, +4 yellow tiles.
		Global.TEX_1000 = LoadTextures(gl, R.drawable.n1000, 1);
		LoadTextures(gl, R.drawable.plasma, 1);
		LoadTextures(gl, R.drawable.plasmablue, 1);
		LoadTextures(gl, R.drawable.plasmared, 1);
		LoadTextures(gl, R.drawable.plasmagreen, 1);
		Global.TEX_SKULL = LoadTextures(gl, R.drawable.skullright01, 6);
		Global.TEX_BOMB = LoadTextures(gl, R.drawable.bombticking_01, 5);
		Global.TEX_GAMESIGNS = LoadTextures(gl, R.drawable.gamesigns, 1);
		Global.TEX_COLFONT_GETREADY = LoadTextures(gl, R.drawable.getready, 1);
		Global.TEX_COLFONT_LEVEL = LoadTextures(gl, R.drawable.leveltext, 1);
		Global.TEX_NUM0 = LoadTextures(gl, R.drawable.num_0, 10);
		
		if (Global.gameWorld == null)
			new GameWorld();
	}
	
	/**
	 * Loads count drawables with consecutive ids from first into the next free indices of
	 * Global.textures, and returns the first index.
	 */
	int LoadTextures(GL10 gl, int first, int count)
	{
		int at = next;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		for (int i = 0; i < count; i++)
		{
			int[] name = new int[1];
			gl.glGenTextures(1, name, 0);
			Global.textures[next++] = name[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, name[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			Bitmap bitmap = BitmapFactory.decodeResource(Global.context.getResources(), first + i, opts);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			bitmap.recycle();
		}
		return at;
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
		Global.screen_width = width;
		Global.screen_height = height;
		Global.ratio = (float) width / height;
	}
	
	public void onDrawFrame(GL10 gl)
	{
		// The first frame drawn after onResume takes away the resume view that onPause put up.
		if (Global.isResuming == 1)
		{
			Global.isResuming = 0;
			Global.UIHandler.post(new Runnable() {public void run() {Global.mainActivity.topView.removeView(Global.mainActivity.resumeView);}});
		}
		Global.gameWorld.drawFrame(gl);
	}
}

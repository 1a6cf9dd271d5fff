/*
 * Runs the renderer on its own thread, driven by the surface callbacks and by the activity's pause
 * and resume. Those callers only set fields on GLThread under its lock and wake it. The thread
 * reads those fields under the same lock, sets EGL up on its first pass, then draws and swaps once
 * per loop. setRenderer must come before any surface callback, since the callbacks call into
 * mGLThread.
 */
package com.fenlebex.hyperspace;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's GL view. Its GL thread waits for the surface, sets EGL up, then has the renderer
 * draw every frame, swapping buffers after each. A touch on the view makes the ball jump on jump
 * levels.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
	GLThread mGLThread;
	
	public GLSurfaceView(Context context)
	{
		super(context);
		// Registers for the surface callbacks below, which are what let the GL thread leave its
		// wait.
		getHolder().addCallback(this);
	}
	
	public void setRenderer(CubeRenderer renderer)
	{
		// The thread starts at once but blocks in run until it is unpaused and has a surface with
		// a nonzero width.
		mGLThread = new GLThread(renderer, getHolder());
		mGLThread.start();
	}
	
	public void surfaceCreated(SurfaceHolder holder)
	{
		mGLThread.setSurface(true);
	}
	
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		mGLThread.setSurface(false);
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
	{
		mGLThread.setSize(w, h);
	}
	
	public void onPause()
	{
		mGLThread.setPaused(true);
	}
	
	public void onResume()
	{
		mGLThread.setPaused(false);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only a press starts a jump; moves and lifts are ignored. Any exception from onClick is
		// dropped here rather than thrown out of the touch handler.
		if (event.getAction() == MotionEvent.ACTION_DOWN && Global.gameWorld != null)
		{
			try
			{
				Global.gameWorld.onClick();
			}
			catch (Exception e)
			{
			}
		}
		// Every touch is consumed, so the view keeps getting the rest of each gesture.
		return true;
	}
	
	class EglHelper
	{
		EGL10 mEgl;
		EGLDisplay mEglDisplay;
		EGLConfig mEglConfig;
		EGLContext mEglContext;
		EGLSurface mEglSurface;
		
		GL10 start(SurfaceHolder holder)
		{
			mEgl = (EGL10) EGLContext.getEGL();
			Global.mEgl = mEgl;
			mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			mEgl.eglInitialize(mEglDisplay, new int[2]);
			EGLConfig[] configs = new EGLConfig[1];
			// Asks for a config with at least a 16-bit depth buffer, which onSurfaceCreated's
			// depth test needs, and keeps only the first match.
			mEgl.eglChooseConfig(mEglDisplay, new int[] {EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE}, configs, 1, new int[1]);
			mEglConfig = configs[0];
			mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, EGL10.EGL_NO_CONTEXT, null);
			mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, holder, null);
			// Makes the context current on the calling thread, so every GL call must come from the
			// GL thread.
			mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
			return (GL10) mEglContext.getGL();
		}
		
		boolean swap()
		{
			return mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
		}
		
		/**
		 * Releases the surface and the context; the GL thread sets them up afresh when needStart
		 * is set.
		 */
		synchronized void finish()
		{
			// Returns at once if EGL was never started or is already finished; clearing
			// mEglSurface below makes a second call do nothing.
			if (mEgl == null || mEglSurface == null) return;
			mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
			mEgl.eglDestroyContext(mEglDisplay, mEglContext);
			mEgl.eglTerminate(mEglDisplay);
			mEglSurface = null;
		}
	}
	
	class GLThread extends Thread
	{
		CubeRenderer mRenderer;
		SurfaceHolder mHolder;
		EglHelper mEglHelper = new EglHelper();
		volatile boolean mPaused;
		/**
		 * True from construction, so the first pass creates the context and loads the textures
		 * through onSurfaceCreated.
		 */
		volatile boolean needStart = true;
		boolean mHasSurface;
		int mWidth, mHeight;
		boolean mSizeChanged;
		
		GLThread(CubeRenderer renderer, SurfaceHolder holder)
		{
			mRenderer = renderer;
			mHolder = holder;
			setName("GLThread");
		}
		
		synchronized void setSurface(boolean has)
		{
			mHasSurface = has;
			notifyAll();
		}
		
		synchronized void setSize(int w, int h)
		{
			mWidth = w;
			mHeight = h;
			mSizeChanged = true;
			notifyAll();
		}
		
		synchronized void setPaused(boolean paused)
		{
			mPaused = paused;
			notifyAll();
		}
		
		@Override
		public void run()
		{
			GL10 gl = null;
			try
			{
				// The thread ends when interrupted, either here between frames or inside wait()
				// through the InterruptedException caught below.
				while (!isInterrupted())
				{
					boolean sizeChanged;
					int w, h;
					synchronized (this)
					{
						// Waiting in a loop survives spurious wakeups and holds drawing off until
						// surfaceChanged has reported a nonzero width.
						while (mPaused || !mHasSurface || mWidth == 0)
							wait();
						// The size and its flag are taken together under the lock, so
						// onSurfaceChanged runs once per change with a matching width and height.
						sizeChanged = mSizeChanged;
						mSizeChanged = false;
						w = mWidth;
						h = mHeight;
					}
					synchronized (mEglHelper)
					{
						// Holds the same lock as finish, so starting and releasing EGL never
						// interleave.
						if (needStart)
						{
							needStart = false;
							gl = mEglHelper.start(mHolder);
							mRenderer.onSurfaceCreated(gl, mEglHelper.mEglConfig);
							// After a fresh start, onSurfaceChanged runs so the new context gets
							// its viewport and Global's screen size.
							sizeChanged = true;
						}
					}
					if (sizeChanged)
						mRenderer.onSurfaceChanged(gl, w, h);
					mRenderer.onDrawFrame(gl);
					mEglHelper.swap();
				}
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}

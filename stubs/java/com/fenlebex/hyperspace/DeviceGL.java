// Stand-in for the device's EGL and GL driver, which Robolectric cannot run.
// It draws nothing: the GL is a Proxy that hands out texture names and notes which texture each
// draw call used, and eglSwapBuffers waits like vsync until the test lets the next frame go.
// Its contexts come from EGLContext.forGL (see there why); nothing here names the type GL.
package com.fenlebex.hyperspace;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class DeviceGL implements EGL10 {

	public static class Display extends EGLDisplay {
	}

	public static class Config extends EGLConfig {
	}

	public static class Surface extends EGLSurface {
		final Semaphore gate = new Semaphore(0);
		int frames;
		List<Integer> drawn = new ArrayList<>();
		boolean destroyed;
	}

	static final java.lang.Object lock = new java.lang.Object();
	static final DeviceGL instance = new DeviceGL();
	static final Display display = new Display();
	static int nextTexture = 1;
	static Surface newest;
	static Surface current;
	static Surface waiting;
	static int swaps;
	static List<Integer> lastFrame = new ArrayList<>();

	public static DeviceGL egl() {
		return instance;
	}

	// --- EGL10 ---

	public EGLDisplay eglGetDisplay(java.lang.Object native_display) {
		return display;
	}

	/**
	 * Always reports version 1.0, where a real EGL10 reports the version of its implementation.
	 */
	public boolean eglInitialize(EGLDisplay d, int[] major_minor) {
		if (major_minor != null && major_minor.length >= 2) {
			major_minor[0] = 1;
			major_minor[1] = 0;
		}
		return true;
	}

	/**
	 * Ignores attrib_list and offers at most one config, where a real EGL10 returns only configs
	 * matching the requested attributes.
	 */
	public boolean eglChooseConfig(EGLDisplay d, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
		int n = 1;
		if (configs != null) {
			n = Math.min(1, Math.min(config_size, configs.length));
			if (n > 0) {
				configs[0] = new Config();
			}
		}
		if (num_config != null && num_config.length > 0) {
			num_config[0] = n;
		}
		return true;
	}

	public EGLContext eglCreateContext(EGLDisplay d, EGLConfig config, EGLContext share_context, int[] attrib_list) {
		return EGLContext.forGL(newGL());
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig config, java.lang.Object native_window, int[] attrib_list) {
		Surface s = new Surface();
		synchronized (lock) {
			newest = s;
		}
		return s;
	}

	public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext context) {
		synchronized (lock) {
			current = (draw instanceof Surface && draw != EGL_NO_SURFACE) ? (Surface) draw : null;
		}
		return true;
	}

	/**
	 * Blocks the GL thread until runFrame releases this surface's gate, where a real swap presents
	 * the buffer without waiting on the caller.
	 */
	public boolean eglSwapBuffers(EGLDisplay d, EGLSurface surface) {
		if (!(surface instanceof Surface) || surface == EGL_NO_SURFACE) {
			return false;
		}
		Surface s = (Surface) surface;
		synchronized (lock) {
			lastFrame = s.drawn;
			s.drawn = new ArrayList<>();
			s.frames++;
			swaps++;
			waiting = s;
			lock.notifyAll();
		}
		try {
			s.gate.acquire();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
		return true;
	}

	public boolean eglDestroySurface(EGLDisplay d, EGLSurface surface) {
		synchronized (lock) {
			if (surface instanceof Surface) {
				((Surface) surface).destroyed = true;
			}
			if (current == surface) {
				current = null;
			}
		}
		return true;
	}

	public boolean eglDestroyContext(EGLDisplay d, EGLContext context) {
		return true;
	}

	public boolean eglTerminate(EGLDisplay d) {
		return true;
	}

	/**
	 * Always gives EGL_SUCCESS, where a real EGL10 returns the error of the last failed call.
	 */
	public int eglGetError() {
		return EGL_SUCCESS;
	}

	// --- for the device runner ---

	// The frame is let go on the surface whose swap the GL thread waits in (after EGL is set up
	// afresh that is an older one than the newest), and counted on whichever surface it draws to.
	public static boolean runFrame(long timeoutMs) {
		Surface s;
		int before;
		synchronized (lock) {
			s = waiting != null ? waiting : newest;
			if (s == null) {
				return false;
			}
			before = swaps;
		}
		s.gate.release();
		return awaitSwaps(before + 1, timeoutMs);
	}

	public static boolean awaitFirstFrame(long timeoutMs) {
		return awaitSwaps(1, timeoutMs);
	}

	static boolean awaitSwaps(int count, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (lock) {
			while (swaps < count) {
				long left = end - System.currentTimeMillis();
				if (left <= 0 || !waitLock(left)) {
					return false;
				}
			}
		}
		return true;
	}

	public static List<Integer> lastFrameTextures() {
		synchronized (lock) {
			return new ArrayList<>(lastFrame);
		}
	}

	public static int framesDone() {
		synchronized (lock) {
			return newest == null ? 0 : newest.frames;
		}
	}

	public static void reset() {
		synchronized (lock) {
			newest = null;
			current = null;
			waiting = null;
			swaps = 0;
			lastFrame = new ArrayList<>();
		}
	}

	// Called with the lock held; false when interrupted (the flag is set again).
	static boolean waitLock(long ms) {
		try {
			lock.wait(ms);
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	// --- GL10 ---

	static GL10 newGL() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, new GLHandler());
	}

	static class GLHandler implements InvocationHandler {
		int bound;
		boolean textured;

		/**
		 * Draws nothing: every GL10 call not handled here returns zero, false or null, where a
		 * real driver renders or returns its queried state.
		 */
		public java.lang.Object invoke(java.lang.Object proxy, Method m, java.lang.Object[] args) {
			String name = m.getName();
			if (m.getDeclaringClass() == java.lang.Object.class) {
				if (name.equals("equals")) return proxy == args[0];
				if (name.equals("hashCode")) return System.identityHashCode(proxy);
				return "DeviceGL GL10";
			}
			if (name.equals("glGenTextures")) {
				int n = (Integer) args[0];
				synchronized (lock) {
					for (int i = 0; i < n; i++) {
						if (args[1] instanceof int[]) {
							((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
						} else if (args[1] instanceof IntBuffer) {
							((IntBuffer) args[1]).put(nextTexture++);
						}
					}
				}
			} else if (name.equals("glBindTexture")) {
				bound = (Integer) args[1];
			} else if ((name.equals("glEnable") || name.equals("glDisable")) && (Integer) args[0] == GL10.GL_TEXTURE_2D) {
				textured = name.equals("glEnable");
			} else if (name.equals("glDrawElements") || name.equals("glDrawArrays")) {
				synchronized (lock) {
					if (textured && current != null && !current.drawn.contains(bound)) {
						current.drawn.add(bound);
					}
				}
			} else if (name.equals("glGetString")) {
				return "stand-in";
			}
			return defaultFor(m.getReturnType());
		}
	}

	static java.lang.Object defaultFor(Class<?> t) {
		if (t == boolean.class) return false;
		if (t == int.class) return 0;
		if (t == long.class) return 0L;
		if (t == float.class) return 0f;
		if (t == double.class) return 0d;
		if (t == short.class) return (short) 0;
		if (t == byte.class) return (byte) 0;
		if (t == char.class) return (char) 0;
		return null;
	}
}

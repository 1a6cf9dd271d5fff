// Stand-in for the device's EGLContext class, whose getEGL() needs the native EGL library that
// Robolectric cannot run. getEGL() hands out the stand-in driver, com.fenlebex.hyperspace.DeviceGL.
//
// Robolectric loads javax.* outside its sandbox but the game and the tests inside it, and it loads
// its own copy of javax.microedition.khronos.opengles.GL in the sandbox. So:
// - getEGL() finds DeviceGL through the caller's class loader, so the game and the tests share one;
// - the contexts are made here (forGL), outside the sandbox, as a class that overrides getGL()
//   inside the sandbox would not link. Code in the sandbox must not name the type GL itself:
//   cast getGL() straight to GL10.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public abstract class EGLContext {
	public static EGL getEGL() {
		Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		ClassLoader loader = caller.getClassLoader();
		if (loader == null) {
			loader = EGLContext.class.getClassLoader();
		}
		try {
			return (EGL) Class.forName("com.fenlebex.hyperspace.DeviceGL", true, loader).getMethod("egl").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no DeviceGL stand-in", e);
		}
	}

	public abstract GL getGL();

	// Not in the real API: a context whose getGL() returns gl (used by DeviceGL and EGL_NO_CONTEXT).
	public static EGLContext forGL(final GL10 gl) {
		return new EGLContext() {
			public GL getGL() {
				return gl;
			}
		};
	}
}

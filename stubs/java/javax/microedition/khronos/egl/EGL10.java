// Stand-in for the device's EGL10 interface (android-all's one cannot even be initialised under
// Robolectric, as its constants need the native EGL library). Only what a classic
// GLSurfaceView/EglHelper uses; com.fenlebex.hyperspace.DeviceGL implements it.
// Robolectric loads javax.* outside its sandbox, so nothing here names the game's package directly.
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {
	int EGL_SUCCESS = 0x3000;
	int EGL_ALPHA_SIZE = 0x3021;
	int EGL_BLUE_SIZE = 0x3022;
	int EGL_GREEN_SIZE = 0x3023;
	int EGL_RED_SIZE = 0x3024;
	int EGL_DEPTH_SIZE = 0x3025;
	int EGL_NONE = 0x3038;
	int EGL_RENDERABLE_TYPE = 0x3040;

	// On the device this is null too.
	Object EGL_DEFAULT_DISPLAY = null;
	EGLContext EGL_NO_CONTEXT = EGLContext.forGL(null);
	EGLDisplay EGL_NO_DISPLAY = new EGLDisplay() {
	};
	EGLSurface EGL_NO_SURFACE = new EGLSurface() {
	};

	EGLDisplay eglGetDisplay(Object native_display);
	boolean eglInitialize(EGLDisplay display, int[] major_minor);
	boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config);
	EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list);
	EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list);
	boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);
	boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);
	boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);
	boolean eglDestroyContext(EGLDisplay display, EGLContext context);
	boolean eglTerminate(EGLDisplay display);
	int eglGetError();
}

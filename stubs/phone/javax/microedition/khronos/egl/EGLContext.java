package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the phone's EGL, which Robolectric lacks (its EGL instance is native): an EGL that
 * offers one config, so that libGDX finds OpenGL ES 2.0, and draws nowhere.
 */
public abstract class EGLContext {

	private static final EGL10 EGL_INSTANCE = new StandInEgl();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();

	private static class StandInEgl implements EGL10 {
		private final EGLConfig config = new EGLConfig() {
		};

		public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
			if (configs != null && configSize > 0) {
				configs[0] = config;
			}
			numConfig[0] = 1;
			return true;
		}

		public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
			return true;
		}

		public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
			return EGL_NO_CONTEXT;
		}

		public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
			return EGL_NO_SURFACE;
		}

		public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
			return EGL_NO_SURFACE;
		}

		public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
			return EGL_NO_SURFACE;
		}

		public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
			return true;
		}

		public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
			return true;
		}

		/**
		 * Always false, so no attribute is ever read, where a real EGL fills value for a valid
		 * attribute.
		 */
		public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
			return false;
		}

		public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
			return eglChooseConfig(display, null, configs, configSize, numConfig);
		}

		public EGLContext eglGetCurrentContext() {
			return EGL_NO_CONTEXT;
		}

		public EGLDisplay eglGetCurrentDisplay() {
			return EGL_NO_DISPLAY;
		}

		public EGLSurface eglGetCurrentSurface(int readdraw) {
			return EGL_NO_SURFACE;
		}

		public EGLDisplay eglGetDisplay(Object nativeDisplay) {
			return EGL_NO_DISPLAY;
		}

		public int eglGetError() {
			return EGL_SUCCESS;
		}

		public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
			return true;
		}

		public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
			return true;
		}

		public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
			return false;
		}

		public String eglQueryString(EGLDisplay display, int name) {
			return "";
		}

		/**
		 * Always false with value untouched, where a real EGL reports the surface's size and other
		 * attributes.
		 */
		public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
			return false;
		}

		public boolean eglReleaseThread() {
			return true;
		}

		public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
			return true;
		}

		public boolean eglTerminate(EGLDisplay display) {
			return true;
		}

		public boolean eglWaitGL() {
			return true;
		}

		public boolean eglWaitNative(int engine, Object bindTarget) {
			return true;
		}
	}
}

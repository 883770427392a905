package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the phone's EGL context, which Robolectric lacks: the real one builds a native GL
 * when EGL10's constants are made. This one holds only its handle.
 */
public class EGLContextImpl extends EGLContext {

	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	/**
	 * This stub gives null, while the real context hands back its GL.
	 */
	@Override
	public GL getGL() {
		return null;
	}
}

/*
 * Runs a render loop on its own thread over a SurfaceTexture: it creates an EGL window surface on
 * that texture, makes it current, then repeatedly lets the renderer draw and swaps buffers. Other
 * threads report size changes through onSizeChanged; the loop picks them up under the same lock
 * and hands the newest size to the renderer. Interrupting the thread ends the loop, after which
 * the renderer is destroyed and EGL released on the same thread.
 */
package com.evvalia.player.view;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import com.evvalia.tools.util.Logger;

/**
 * Draws with a GLRenderer onto a SurfaceTexture from a thread of its own, about 25 frames a
 * second, until interrupted.
 */
public class GLProducerThread extends Thread {

	private static final String TAG = "GLProducerThread";
	/**
	 * Sleep between frames: 1000 / 40 gives 25 frames a second at most, fewer when drawing takes
	 * time.
	 */
	private static final long FRAME_INTERVAL_MS = 40;

	/**
	 * All four methods run on the drawing thread while its context is current: init once,
	 * onSizeChanged when a new size waits, drawFrame each pass, destory once at the end.
	 */
	public interface GLRenderer {
		public void init();

		public void destory();

		public void onSizeChanged(int width, int height);

		public void drawFrame();
	}

	private final SurfaceTexture mSurfaceTexture;
	private final GLRenderer mRenderer;

	private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
	private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
	private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

	private int mWidth = -1;
	private int mHeight = -1;
	/**
	 * Set by onSizeChanged and cleared by the loop; two calls before the next frame pass only the
	 * later size.
	 */
	private boolean mSizeChanged = false;

	public GLProducerThread(SurfaceTexture surfaceTexture, GLRenderer renderer) {
		mSurfaceTexture = surfaceTexture;
		mRenderer = renderer;
	}

	/**
	 * Taken up by the drawing thread before its next frame.
	 */
	public synchronized void onSizeChanged(int width, int height) {
		mWidth = width;
		mHeight = height;
		mSizeChanged = true;
	}

	@Override
	public void run() {
		// On failure the partly created EGL objects are released and the renderer is never
		// initialized.
		if (!initEgl()) {
			Logger.logErrorMessage(TAG, "EGL init failed");
			releaseEgl();
			return;
		}
		mRenderer.init();
		while (!isInterrupted()) {
			// Same lock as onSizeChanged, so width and height are read as a matching pair.
			synchronized (this) {
				if (mSizeChanged) {
					mSizeChanged = false;
					mRenderer.onSizeChanged(mWidth, mHeight);
				}
			}
			mRenderer.drawFrame();
			// Sends the finished frame to the SurfaceTexture's consumer.
			EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
			try {
				Thread.sleep(FRAME_INTERVAL_MS);
			} catch (InterruptedException e) {
				break;
			}
		}
		// Called before EGL release so the renderer can free its GL objects while the context
		// still exists.
		mRenderer.destory();
		releaseEgl();
	}

	private boolean initEgl() {
		mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		if (mEglDisplay == null || mEglDisplay == EGL14.EGL_NO_DISPLAY) {
			return false;
		}
		int[] version = new int[2];
		if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
			return false;
		}
		int[] attributes = { EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
				EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfigs = new int[1];
		if (!EGL14.eglChooseConfig(mEglDisplay, attributes, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] <= 0) {
			return false;
		}
		int[] contextAttributes = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
		mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
		if (mEglContext == null || mEglContext == EGL14.EGL_NO_CONTEXT) {
			return false;
		}
		int[] surfaceAttributes = { EGL14.EGL_NONE };
		// A window surface on the SurfaceTexture, so each swap delivers a frame to it.
		mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, configs[0], mSurfaceTexture, surfaceAttributes, 0);
		if (mEglSurface == null || mEglSurface == EGL14.EGL_NO_SURFACE) {
			return false;
		}
		return EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
	}

	private void releaseEgl() {
		// Each handle is checked on its own so that a partial initEgl can still be released.
		if (mEglDisplay != null && mEglDisplay != EGL14.EGL_NO_DISPLAY) {
			EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			if (mEglSurface != null && mEglSurface != EGL14.EGL_NO_SURFACE) {
				EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
			}
			if (mEglContext != null && mEglContext != EGL14.EGL_NO_CONTEXT) {
				EGL14.eglDestroyContext(mEglDisplay, mEglContext);
			}
			EGL14.eglTerminate(mEglDisplay);
		}
		mEglDisplay = EGL14.EGL_NO_DISPLAY;
		mEglContext = EGL14.EGL_NO_CONTEXT;
		mEglSurface = EGL14.EGL_NO_SURFACE;
	}
}

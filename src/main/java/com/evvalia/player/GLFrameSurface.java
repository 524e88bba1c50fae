/*
 * Hosts an OpenGL ES 2.0 view whose drawing is handed to a GLFrameRenderer, which init creates
 * from every constructor; the public methods pass window size, screen size, YUV planes and clear
 * requests on to that renderer.
 */
package com.evvalia.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLFrameSurface extends GLSurfaceView {
	private static final String TAG = "GLFrameSurface";

	private GLFrameRenderer mRenderer = null;
	
	public GLFrameSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init();
	}

	public GLFrameSurface(Context context) {
		this(context, null, 0);
	}

	public GLFrameSurface(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		// Must come before setRenderer, as GLSurfaceView requires, and setRenderMode in turn only
		// works after setRenderer.
		setEGLContextClientVersion(2);
		mRenderer = new GLFrameRenderer(this, 1920, 1080);
		setRenderer(mRenderer);

		// Frames are drawn only when a render is requested or the surface changes, not
		// continuously.
		setRenderMode(RENDERMODE_WHEN_DIRTY);

		setZOrderOnTop(false);
	}
	
	public void updateWindow(int width, int height) {
		if(mRenderer != null) {
			mRenderer.updateWindow(width, height);
		}
	}

	public void updateYUV(byte[] y, byte[] u, byte[] v) {
		if(mRenderer != null) {
			mRenderer.updateYUV(y, u, v);
		}
	}

	public void clearShowView() {
		if(mRenderer != null) {
			mRenderer.clearShowView();
		}
	}

	public void clearColor() {
		if (mRenderer != null) {
			mRenderer.clearColor();
		}
	}

	public void updateScreenSize(int width, int height) {
		if(mRenderer != null) {
			mRenderer.updateScreenSize(width, height);
		}
	}
	
	public Bitmap saveCurrentPicture(){
		buildDrawingCache();
		return this.getDrawingCache();
	}
}

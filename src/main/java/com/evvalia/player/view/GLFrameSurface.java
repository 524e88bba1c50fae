/*
 * A GLES 2.0 surface that owns a GLFrameRenderer and forwards size, frame and clear calls to it,
 * skipping them when no renderer exists.
 */
package com.evvalia.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLFrameSurface extends GLSurfaceView {

	private static final String TAG = "GLFrameSurface";
	private GLFrameRenderer mRenderer = null;

	public GLFrameSurface(Context context) {
		this(context, null);
	}

	public GLFrameSurface(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLFrameSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init();
	}

	private void init() {
		setEGLContextClientVersion(2);
		// Screen size starts at 1920x1080 until onSurfaceChanged reports the real size.
		mRenderer = new GLFrameRenderer(this, 1920, 1080);
		setRenderer(mRenderer);
		/*Render mode*/
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		setZOrderOnTop(false);
	}

	public Bitmap saveCurrentPicture() {
		buildDrawingCache();
        Bitmap bitmap = getDrawingCache();
        return bitmap;
	}
	
	public void updateWindow(int width, int height) {
		if (mRenderer != null) {
			mRenderer.updateWindow(width, height);
		}
	}
	
	public void updateScreenSize(int width, int height) {
		if (mRenderer != null) {
			mRenderer.updateScreenSize(width, height);
		}
	}
	
	public void clearColor() {
		if (mRenderer != null) {
			mRenderer.clearColor();
		}
	}
	
	public void clearShowView() {
		if (mRenderer != null) {
			mRenderer.clearShowView();
		}
	}
	
	public void updateYUV(byte[] yData, byte[] uData, byte[] vData) {
		if (mRenderer != null) {
			mRenderer.updateYUV(yData, uData, vData);
		}
	}
}

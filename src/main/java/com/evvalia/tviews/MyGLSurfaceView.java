/*
 * A GLSurfaceView with a translucent surface that draws through a BitmapRenderer and redraws only
 * when a render is requested.
 */
package com.evvalia.tviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.evvalia.tools.tviews.BitmapRenderer;
import com.evvalia.tools.util.Logger;

public class MyGLSurfaceView extends GLSurfaceView {

	private String TAG = "MyGLSurfaceView";

	public BitmapRenderer mRender = null;

	public MyGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setBackgroundColor(Color.argb(0, 0, 0, 0));

		getHolder().setFormat(PixelFormat.TRANSLUCENT); 

		mRender = new BitmapRenderer(context);
		// An 8-bit alpha channel plus the translucent holder format let content behind the view
		// show through; GLSurfaceView needs the config chooser set before setRenderer.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);

		setRenderer(mRender);

		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		requestRender();
		onResume();

	}

	/**
	 * Releases the renderer and clears mRender, which is null afterwards.
	 */
	public void Destroy() {
		Log.d(TAG, "Surfave destroy=========");
		mRender.release();
		mRender = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Logger.logDebug(TAG, "onTouchEvent");
		return super.onTouchEvent(event);
	}
}

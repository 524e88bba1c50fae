/*
 * Hosts a full-size TextureView and passes its surface events on to an optional outside listener.
 * It tracks whether the texture is available. When a frame arrives with the texture ready, it
 * starts one GLProducerThread driving a YUVRender and hands each later frame to that render.
 * Destroying the texture stops the thread and drops the render, so the next frame after the
 * texture returns builds a new pair.
 */
package com.evvalia.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.RelativeLayout;

@SuppressLint("NewApi")
public class VideoView extends RelativeLayout implements TextureView.SurfaceTextureListener {

	private TextureView mTextureView = null;
	/**
	 * Set when the texture becomes available and cleared when it is destroyed; the render thread
	 * is started only while it is true.
	 */
	private boolean mIsTextureAvaible = false;
	private TextureView.SurfaceTextureListener mSurfaceTextureListener = null;
	private GLProducerThread mGLThread = null;
	private YUVRender mRender = null;
	
	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("NewApi")
	private void init(Context context) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		
		mTextureView = new TextureView(context);
		mTextureView.setLayoutParams(params);
		
		// Opaque black fills the view behind the texture.
		setBackgroundColor(0xff000000);
		addView(mTextureView);
		
		mTextureView.setSurfaceTextureListener(this);
	}
	
	public Bitmap getBitmap() {
		if (mTextureView == null) {
			return null;
		}
		
		return mTextureView.getBitmap();
	}

	public void clear() {
		
	}
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// The render thread is not started here; it starts when the first frame arrives.
		mIsTextureAvaible = true;
		if (mSurfaceTextureListener != null) {
			mSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		if (mGLThread != null) {
			// Lets the render thread update its viewport to the new size.
			mGLThread.onSizeChanged(width, height);
		}

		if (mSurfaceTextureListener != null) {
			mSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		mIsTextureAvaible = false;
		// Stops rendering before the texture goes away.
		destoryYuvThread();
		if (mSurfaceTextureListener != null) {
			mSurfaceTextureListener.onSurfaceTextureDestroyed(surface);
		}
		
		// Returning true tells TextureView to release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		if (mSurfaceTextureListener != null) {
			mSurfaceTextureListener.onSurfaceTextureUpdated(surface);
		}
	}

	public boolean isTextureAvaible() {
		return mIsTextureAvaible;
	}
	
	public SurfaceTexture getSurfaceTexture() {
		return mTextureView.getSurfaceTexture();
	}
	
	public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
		mSurfaceTextureListener = listener;
	}
	
	/**
	 * Synchronized with destoryYuvThread so at most one thread exists. While the texture is
	 * unavailable nothing is created, and frames sent in that time are dropped.
	 */
	public synchronized void setUpYuvThread() {
		if (mIsTextureAvaible && (mGLThread == null)) {
			mRender = new YUVRender(mTextureView.getWidth(), mTextureView.getHeight());
			mGLThread = new GLProducerThread(mTextureView.getSurfaceTexture(), mRender);
			mGLThread.start();
		}
	}
	
	/**
	 * Reads mRender once into a local, so a destroy that runs after the null check cannot cause a
	 * null call. Width and height go to the render with the frame.
	 */
	public void updateYUVData(byte[] yData, byte[] uData, byte[] vData, 
			int width, int height) {
		if (mGLThread == null) {
			setUpYuvThread();
		}
		
		YUVRender render = mRender;
		if (render != null) {
			render.updateYUVData(yData, uData, vData, width, height);
		}
	}
	
	/**
	 * Interrupts the thread and clears both references; a later frame can then start a fresh
	 * thread.
	 */
	public synchronized void destoryYuvThread() {
		if (mGLThread != null) {
			mGLThread.interrupt();
			mGLThread = null;
		}
		mRender = null;
	}
}

/*
 * Keeps the newest frame's plane arrays and size, and draws them with a GLProgram. init builds the
 * program, sets the viewport to the known screen size and loads full-square vertices with no
 * aspect correction. Each draw takes a snapshot of the frame references and then uploads and draws
 * outside the lock.
 */
package com.evvalia.player.view;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Render callbacks run on the GL producer thread; updateYUVData is called from another thread, and
 * the frame fields are shared under the renderer's lock.
 */
public class YUVRender implements GLProducerThread.GLRenderer {

	private GLProgram mProgram = null;
	private byte[] mYData;
	private byte[] mUData;
	private byte[] mVData;
	
	/**
	 * -1 until the first frame arrives.
	 */
	private int mVideoWidth = -1;
	private int mVideoHeight = -1;
	
	private int mScreenWidth = -1;
	private int mScreenHeight = -1;
	
	public YUVRender(int screenWidth, int screenHeight) {
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
	}
	
	/**
	 * Keeps the caller's arrays by reference. A frame with any null plane is ignored, and the
	 * previous frame stays.
	 */
	public void updateYUVData(byte[] yData, byte[] uData, byte[] vData, int width, int height) {
		if ((yData != null) && (uData != null) && (vData != null)) {
			synchronized (this) {
				mYData = yData;
				mUData = uData;
				mVData = vData;
				mVideoWidth = width;
				mVideoHeight = height;
			}
		}
	}
	
	@Override
	public void init() {
		mProgram = new GLProgram(0);
		if (!mProgram.isProgramBuilt()) {
			mProgram.buildProgram();
		}
		
		// The viewport is set only for positive sizes, such as a TextureView that has been laid
		// out.
		if ((mScreenWidth > 0) && (mScreenHeight > 0)) {
			GLES20.glViewport(0, 0, mScreenWidth, mScreenHeight);
		}
		mProgram.createBuffers(GLProgram.squareVertices);
	}

	@Override
	public void destory() {
		if (mProgram != null) {
		}
	}

	@Override
	public void onSizeChanged(int width, int height) {
		mScreenWidth = width;
		mScreenHeight = height;
		GLES20.glViewport(0, 0, width, height);
	}
	
	@Override
	public void drawFrame() {
		byte[] yData;
		byte[] uData;
		byte[] vData;
		int videoWidth;
		int videoHeight;
		// A snapshot under the lock keeps the planes and size from one update together.
		synchronized (this) {
			yData = mYData;
			uData = mUData;
			vData = mVData;
			videoWidth = mVideoWidth;
			videoHeight = mVideoHeight;
		}
		// Nothing is drawn before the first frame and init. Without a new update, the last frame
		// is drawn again.
		if ((yData != null) && (uData != null) && (vData != null)
				&& (mProgram != null)) {
			
			mProgram.buildTextures(ByteBuffer.wrap(yData), 
					ByteBuffer.wrap(uData), ByteBuffer.wrap(vData), videoWidth, videoHeight);
			
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			
			mProgram.drawFrame();
		}
	}
}

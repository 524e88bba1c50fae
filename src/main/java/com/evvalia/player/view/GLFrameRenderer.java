/*
 * Renders the most recent YUV frame on a GLSurfaceView through a GLProgram. Producer threads
 * report the frame size with updateWindow and copy plane data in with updateYUV, which asks for a
 * redraw. The GL thread then uploads the buffers as textures in onDrawFrame. This object's lock
 * guards the buffers and the sizes between those threads. Vertices are rebuilt whenever the screen
 * or video size changes, so the quad keeps the video's aspect ratio inside the screen.
 */
package com.evvalia.player.view;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.evvalia.tools.util.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer {

	private static final String TAG = "GLFrameRenderer";
	
	private int mScreenWidth;
	private int mScreenHeight;
	
	private int mVideoWidth;
	private int mVideoHeight;
	
	private ByteBuffer yBuffer;
	private ByteBuffer uBuffer;
	private ByteBuffer vBuffer;
	private GLProgram prog = new GLProgram(0);
	private GLSurfaceView mTargetSurface;

	public GLFrameRenderer(GLSurfaceView surface, int defaultWidth, int defaultHeight) {
		mTargetSurface = surface;
		this.mScreenWidth = defaultWidth;
		this.mScreenHeight = defaultHeight;
	}

	public GLFrameRenderer(GLSurfaceView surface) {
		mTargetSurface = surface;
		mScreenWidth = surface.getWidth();
		mScreenHeight = surface.getHeight();
	}

	
	/**
	 * Compares the screen's height/width ratio with the video's and shrinks the quad on one axis.
	 * Example: a 1920x1080 screen gives 0.5625 and 640x480 video gives 0.75; the screen ratio is
	 * smaller, so x spans ±0.75 (0.5625/0.75) and y spans ±1, leaving bars at the sides.
	 */
	public void updateScreenSize(int width, int height) {
		if ((mScreenWidth != width) || (mScreenHeight != height)) {
			synchronized (this) {
				mScreenWidth = width;
				mScreenHeight = height;
				
				float factorWidthToHeight = (mScreenHeight * 1f) / (mScreenWidth * 1f);
				float factorHeightToWidth = (mVideoHeight * 1f) / (mVideoWidth * 1f);
				
				if (factorWidthToHeight == factorHeightToWidth) {
					prog.createBuffers(GLProgram.squareVertices);
				} else if (factorWidthToHeight < factorHeightToWidth) {
					factorWidthToHeight = factorWidthToHeight / factorHeightToWidth;
					prog.createBuffers(new float[] { -factorWidthToHeight, -1.0f, 
							factorWidthToHeight, -1.0f, -factorWidthToHeight, 1.0f, factorWidthToHeight, 1.0f });
				} else {
					factorHeightToWidth = factorHeightToWidth / factorWidthToHeight;
					prog.createBuffers(new float[] { -1.0f, -factorHeightToWidth, 
							1.0f, -factorHeightToWidth, -1.0f, factorHeightToWidth, 1.0f, factorHeightToWidth });
				}
			}
		}
	}
	
	public void updateState(int state) {
		Log.d(TAG, "updateState E = " + state);
		Log.d(TAG, "updateState X");

	}
	
	/**
	 * Acts only when the size changes and both sides are positive. The quad is rebuilt only when
	 * the screen size is already known. Then Y is allocated at w*h bytes and U and V at w*h/4
	 * each, e.g. 640x480 gives 307200, 76800 and 76800.
	 */
	public void updateWindow(int width, int height) {
		if ((width != mVideoWidth) || (height != mVideoHeight)) {
			if ((width > 0) && (height > 0)) {
				/*Update vertical position*/
				if ((mScreenWidth > 0) && (mScreenHeight > 0)) {
					
					float factorWidthToHeight = (mScreenHeight * 1f) / (mScreenWidth * 1f);
					// If this ratio equals the screen ratio, the full square vertices are used
					// unchanged.
					float factorHeightToWidth = (height * 1f) / (width * 1f);
					float[] verticalVertices = new float[]{};
					
					if (factorWidthToHeight == factorHeightToWidth) {
						verticalVertices = GLProgram.squareVertices;
					} else if (factorWidthToHeight < factorHeightToWidth) {
						factorWidthToHeight = factorWidthToHeight / factorHeightToWidth;
						verticalVertices = new float[]{ -factorWidthToHeight, -1.0f,
								factorWidthToHeight, -1.0f, -factorWidthToHeight, 1.0f,
								factorWidthToHeight, 1.0f };
					} else {
						factorHeightToWidth = factorHeightToWidth / factorWidthToHeight;
						verticalVertices = new float[] { -1.0f, -factorHeightToWidth,
								1.0f, -factorHeightToWidth, -1.0f, factorHeightToWidth,
								1.0f, factorHeightToWidth };
					}
					
					prog.createBuffers(verticalVertices);
				}
				
				/*Clear the frame YUV data*/
				if ((width != mVideoWidth) || (height != mVideoHeight)) {
					int frameSize = width * height;
					
					synchronized (this) {
						mVideoWidth = width;
						mVideoHeight = height;
						yBuffer = ByteBuffer.allocate(frameSize);
						uBuffer = ByteBuffer.allocate(frameSize / 4);
						vBuffer = ByteBuffer.allocate(frameSize / 4);
					}
				}
			}
		}
		
	}
	
	/**
	 * Copies each plane into its buffer from the start. A plane longer than its buffer makes put
	 * throw BufferOverflowException. Before the first updateWindow the buffers are null, so data
	 * is dropped but a render is still requested.
	 */
	public void updateYUV(byte[] yData, byte[] uData, byte[] vData) {
		synchronized (this) {
			
			if (yBuffer != null) {
				yBuffer.clear();
				yBuffer.put(yData, 0, yData.length);
			}
			
			if (uBuffer != null) {
				uBuffer.clear();
				uBuffer.put(uData, 0, uData.length);
			}
			
			if (vBuffer != null) {
				vBuffer.clear();
				vBuffer.put(vData, 0, vData.length);
			}
		}
		
		mTargetSurface.requestRender();
	}
	
	/**
	 * Builds a black frame at the current video size. Y is all zero and both chroma planes are
	 * 128, the neutral value, so passing them in either order gives the same result.
	 */
	public void clearShowView() {
		int frameSize = mVideoWidth * mVideoHeight;
		
		byte[] yData = new byte[frameSize];
		byte[] uvData_00 = new byte[frameSize / 4];
		byte[] uvData_01 = new byte[frameSize / 4];
		
		Arrays.fill(uvData_00, (byte)128);
		Arrays.fill(uvData_01, (byte)128);
		
		updateYUV(yData, uvData_01, uvData_00);
	}
	
	/**
	 * Builds the shader program only once, even if the surface is created again.
	 */
	public void create() {
		Log.d(TAG, "GLFrameRenderer :: onSurfaceCreated");
		if (!prog.isProgramBuilt()) {
			prog.buildProgram();
			Logger.logDebug(TAG, "GLFrameRenderer :: buildProgram done");
		}
	}
	
	/**
	 * Recomputes the quad for the new surface size, then maps the viewport onto the whole surface.
	 */
	public void change(int width, int height) {
		Log.d(TAG, "GLFrameRenderer :: onSurfaceChanged");
		updateScreenSize(width, height);
		GLES20.glViewport(0, 0, width, height);
	}
	
	/**
	 * Uses GL calls, so it has effect only on a thread with the GL context current.
	 */
	public void clearColor() {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		create();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		change(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		
		synchronized (this) {
			// The U and V buffers are allocated together with Y, so a non-null Y buffer implies
			// both exist.
			if (yBuffer != null) {
							// reset position, have to be done
				yBuffer.position(0);
				uBuffer.position(0);
				vBuffer.position(0);
				// Runs under the lock so updateYUV cannot refill the buffers while they are
				// uploaded.
				prog.buildTextures(yBuffer, uBuffer, vBuffer, mVideoWidth,
						mVideoHeight);
				GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				prog.drawFrame();
			}
		}
	}
}

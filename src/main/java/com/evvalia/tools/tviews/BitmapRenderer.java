/*
 * Renders one image full-screen with OpenGL ES 1.x through a GLSurfaceView. The image is either a
 * raw RGB byte buffer from getViewBuffer or a Bitmap from setBitmap or setPixels. The setters only
 * store data and the bUseBuf flag. onDrawFrame then uploads the chosen source into the shared
 * Texture2D, draws it unless m_bClose is set, and deletes the GL texture again, so each frame
 * builds a fresh texture.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BitmapRenderer implements GLSurfaceView.Renderer {
	private static final String TAG = BitmapRenderer.class.getSimpleName();
	private BitmapRenderer self = null;
	private Context mContext;
	public Texture2D texture;
	/**
	 * Selects the source for the next frame: true uploads the byte buffer and false uploads
	 * mBitmap. It starts true; setBitmap and setPixels clear it, and getViewBuffer does not set it
	 * again.
	 */
	boolean bUseBuf = true;
	private Bitmap mBitmap;
	boolean m_bClose = false;
	/**
	 * Pixel size passed to the buffer upload; getViewBuffer and setPixels set it, setBitmap does
	 * not.
	 */
	int width = 0;
	int height = 0;

	public BitmapRenderer(Context context) {
		this.self = this;
		this.mContext = context;
		this.texture = new Texture2D();
	}

	/**
	 * Hands buf to the texture with its size and the used fraction of the texture in u and v; a
	 * null buf clears it with zero sizes. Returns the texture's result, which is 0, or -1 once
	 * release has dropped the texture.
	 */
	public int getViewBuffer(int w, int h, float maxu, float maxv, byte[] buf) {
		Log.d(TAG, "GetViewBuffer width, height, maxU, maxV" + w + ", " + h + ", " + maxu + ", " + maxv);
		width = w;
		height = h;
		if (texture != null) {
			if (buf != null)
				return texture.setBuffer(w, h, maxu, maxv, buf);
			else
				return texture.setBuffer(0, 0, 0.f, 0.f, null);
		}

		return -1;
	}

	public void release() {
		mContext = null;
		texture = null;
	}

	public void setBitmap(Bitmap bitmap) {
		Log.d(TAG, "update");
		mBitmap = bitmap;
		bUseBuf = false;
	}

	public void setPixels(int[] pixels, int w, int h) {
		Log.d(TAG, "update");
		mBitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.RGB_565);
		bUseBuf = false;
		width = w;
		height = h;
	}

	public void onDrawFrame(GL10 gl) {
		Log.d(TAG, "onDrawFrame, m_bClose = " + m_bClose);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		gl.glTranslatef(0f, 0f, 0f);
		if (texture != null) {
			Log.d(TAG, "useBuf = " + bUseBuf + ", mBitmap = " + mBitmap);
			if (bUseBuf) {
				texture.uploadBuffer(gl, width, height);
			} else {
				texture.uploadBitmap(gl, mBitmap);
			}

			// m_bClose skips only the draw; the upload and the release still run, so no texture is
			// left behind.
			if (m_bClose == false)
				texture.drawQuad(gl, 0.f, 0.f);
			texture.release(gl);
		}
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glClearColor(0.f, 0.f, 0.f, 1f);
		// The viewport follows the surface, and with an identity projection the quad's corners at
		// -1 and 1 fill it exactly.
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0.f, 0.f, 0.f, 1.f);

		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		// Culling stays on, but the quad in Texture2D is wound counter-clockwise, the default
		// front face, so it is kept.
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
	}
}

/*
 * Owns the external OES texture that receives decoded video frames and passes drawing and
 * color-filter settings to a single FilterBase. Calls go in this order: surfaceCreated makes the
 * texture, initFilter makes the filter, the setters configure it, and drawFrame renders with it.
 * drawFrame does nothing until initFilter has run. After each draw the color matrix is reset to
 * identity, so a matrix chosen with setColorMatrix lasts one frame unless it is set again.
 */
package com.evvalia.decodevideo;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
class STextureRender {
	private float mWidth, mHeight;
	private FilterBase mFilterBase;
	/**
	 * Refers to the same object as mFilterBase, seen through its NewRender type.
	 */
	private NewRender mFilterRender;
	public STextureRender(float width, int height) {
		mWidth = width;
		mHeight = height;
		mFilterBase = null;
		// -12345 marks the state before surfaceCreated has generated a real texture name.
		mTextureID = -12345;
		mFilterRender = null;
	}
	public void destroy() {
		// Once mFilterBase is null, initFilter will create a fresh FilterBase.
		if (mFilterBase != null) {
			mFilterBase.destroy();
			mFilterBase = null;
		}
	}
	public int getTextureId() {
		return mTextureID;
	}
	public void drawFrame(SurfaceTexture st, boolean invert) {
		if (mFilterRender != null){
			// Renders the frame from the OES texture made in surfaceCreated, then sets identity so
			// the next frame is unfiltered unless setColorMatrix is called again.
			mFilterRender.drawFrame(mTextureID);
			mFilterBase.setColorMatrix(FilterBase.mFilterColorMatrixNone);
		}
	}
	public void initFilter() {
		if (mFilterBase == null) {
			mFilterBase = new FilterBase();
			mFilterRender = mFilterBase;
		}
	}
	public void setColorMatrix(int filter) {
		if (mFilterBase != null) {
			switch (filter) {
				case FilterBase.FILTER_GRAYSCALE:
					mFilterBase.setColorMatrix(FilterBase.mFilterGrayscale);
					break;
				case FilterBase.FILTER_SEPIA:
					mFilterBase.setColorMatrix(FilterBase.mFilterSepiaMatrix);
					break;
				case FilterBase.FILTER_QUIETLYELEGANT:
					mFilterBase.setColorMatrix(FilterBase.mFilterQuietlyElegant);
					break;
				// These ids have no matrix, so whatever matrix is current stays in place.
				case FilterBase.FILTER_MONOCHROME:
				case FilterBase.FILTER_HAZE:
				case FilterBase.FILTER_SATURATION:
				case FilterBase.FILTER_SHARPNESS:
					break;
				case FilterBase.FILTER_LOMOMATRIX:
					mFilterBase.setColorMatrix(FilterBase.mFilterLomoMatrix);
					break;
				case FilterBase.FILTER_GETE:
					mFilterBase.setColorMatrix(FilterBase.mFilterGete);
					break;
				case FilterBase.FILTER_JIUHONG:
					mFilterBase.setColorMatrix(FilterBase.mFilterJiuHong);
					break;
				case FilterBase.FILTER_LANDIAO:
					mFilterBase.setColorMatrix(FilterBase.mFilterLanDiao);
					break;
				case FilterBase.FILTER_ROMANTC:
					mFilterBase.setColorMatrix(FilterBase.mFilterRomantic);
					break;
				case FilterBase.FILTER_MENGHUAN:
					mFilterBase.setColorMatrix(FilterBase.mFilterMengHuan);
					break;
				case FilterBase.FILTER_QINGNING:
					mFilterBase.setColorMatrix(FilterBase.mFilterQingNing);
					break;
				// Reached by FILTER_NONE and every unlisted id, such as FILTER_LOOKUP, which all
				// select the identity matrix.
				default:
					mFilterBase.setColorMatrix(FilterBase.mFilterColorMatrixNone);
			}
		}
	}
	/**
	 * This calls the filter without a null check, so initFilter must have run before it.
	 */
	public void setBitmap(Bitmap bitmap) {
		mFilterBase.setBitmap(bitmap);
	}
	public void setMixPercent(float mixPercent) {
		if (mFilterBase != null) {
			mFilterBase.setMixPercent(mixPercent);
		}
	}
	public void setRgb(int[] rgb) {
		if (mFilterBase != null) {
			mFilterBase.setRgb(rgb);
		}
	}

	/**
	 * Must run with the GL context current. The texture is bound to the external OES target that
	 * the FilterBase shader samples as sTexture.
	 */
	public void surfaceCreated() {
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		mTextureID = textures[0];
		GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureID);
		checkGlError("glBindTexture mTextureID");
		// Linear filtering, no mipmaps
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER,
									  GL10.GL_LINEAR);
		GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER,
									  GL10.GL_LINEAR);
		// Clamp texture coordinates to the edge
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S,
									  GL10.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T,
									  GL10.GL_CLAMP_TO_EDGE);
		checkGlError("glTexParameter");
	}



	public void checkGlError(String op) {
		int error;
		// Throws on the first pending error, so any later queued errors are neither logged nor
		// cleared.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.e(TAG, op + ": glError " + error);
			throw new RuntimeException(op + ": glError " + error);
		}
	}

	public int mTextureID = -12345;
	public static final String TAG = STextureRender.class.getSimpleName();
}

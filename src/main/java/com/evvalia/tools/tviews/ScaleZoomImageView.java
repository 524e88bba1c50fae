/*
 * Image view that positions its bitmap with a matrix for pinch and drag zooming. setImageBitmap
 * stores the bitmap and calls setupView. That switches to MATRIX scaling, centers the image,
 * applies baseMatrix and installs a ZoomTouchListener for this view. fixScale keeps the x scale
 * between minScale and maxScale while zooming, then centerImage shifts baseMatrix so the image is
 * centered or leaves no gap at the screen edges.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evvalia.tools.util.Logger;

public class ScaleZoomImageView extends ImageView {
	private static final int MSG_UPDATE = 1;
	private DisplayMetrics displayMetrics;
	Matrix baseMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
	private Bitmap bitmap = null;
	
	private float minScale = 0.5f;
	/**
	 * Upper bound for pinch zoom, taken from MAX_SCALE.
	 */
	private float maxScale = MAX_SCALE;
	
	int mode = MODE_NONE;
	static final int MODE_NONE = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;
	static final float MAX_SCALE = 10.0f;
	/**
	 * Scratch buffer for Matrix.getValues; index 0 holds the x scale.
	 */
	float[] matrixValues = new float[9];
	
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float currentScale = 1f;
	Handler zoomHandler = new ZoomHandler(this);
	
	public ScaleZoomImageView(Context context) {
		super(context);
	}
	
	public ScaleZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Both helpers read pointer indexes 0 and 1, so at least two pointers must be down.
	 */
	final float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	
	/** setting mid point */
	void computeMidPoint(PointF pp, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		pp.set(x / 2, y / 2);
	}
	
	/**
	 * setScale replaces the whole matrix and drops any translation, which the following
	 * centerImage call recomputes. Outside zoom mode, only centering runs.
	 */
	final void fixScale() {
		baseMatrix.getValues(matrixValues);
		if (mode == MODE_ZOOM) {
			if (matrixValues[0] < minScale) {
				baseMatrix.setScale(minScale, minScale);
			}
			if (matrixValues[0] > maxScale) {
				baseMatrix.setScale(maxScale, maxScale);
			}
		}
		centerImage(true, true);
	}
	
	public void updateMatrix() {
		setImageMatrix(baseMatrix);
		fixScale();
	}
	
	/**
	 * critical:
	 * should make sure center manner of image -- horizontally or vertically.
	 * */
	protected void centerImage(boolean horizontal, boolean vertical) {
		// Maps the bitmap bounds through a copy of baseMatrix to get the image's on-screen
		// rectangle, then post-translates baseMatrix. displayMetrics is set by setupView, which
		// setImageBitmap runs right after storing the bitmap.
		if (bitmap != null) {
			float top = 0.0F;
			float left = 0.0F;
			
			Matrix matrix = new Matrix();
			matrix.set(baseMatrix);
			RectF rect = new RectF(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			matrix.mapRect(rect);
			float height = rect.height();
			float width = rect.width();
			if (vertical) {
				int screenHeight = displayMetrics.heightPixels;
				// if the image is shorter than the screen, center it:
				if (height < screenHeight) {
					// With a 1920 px screen, a scaled height of 960 at top 100 gives top = 480 -
					// 100 = 380, which moves the image to y 480.
					top = (screenHeight - height) / 2.0f - rect.top;
				} else if (rect.top > 0.0F) {
					// Taller than the screen: a gap above is closed by moving up; otherwise a gap
					// below is closed by moving the image down to the view's bottom.
					top = -rect.top;
				} else if (rect.bottom < screenHeight) {
					int i = getHeight();
					top = i - rect.bottom;
				}
			}
			if (horizontal) {
				int screenWidth = displayMetrics.widthPixels;
				// if the image is narrower than the screen, center it:
				if (width < screenWidth) {
					left = (screenWidth - width) / 2.0f - rect.left;
				} else {
					if (rect.left > 0.0f) {
						left = -rect.left;
					} else if (rect.right < screenWidth) {
						left = screenWidth - rect.right;
					}
				}
			}
			baseMatrix.postTranslate(left, top);
		}
	}
	
	public void release() {
		Logger.logDebug("ScaleZoomImage", "uninit");
		if (bitmap != null) {
			Logger.logDebug("ScaleZoomImage", "uninit recycle");
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		release();
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		setupView();
	}
	
	/**
	 * Each call installs a new ZoomTouchListener and reapplies baseMatrix, which keeps any earlier
	 * transform.
	 */
	public void setupView() {
		displayMetrics = getContext().getResources().getDisplayMetrics();
		setScaleType(ScaleType.MATRIX);
		if (bitmap != null) {
			centerImage(true, true);
		}
		setImageMatrix(baseMatrix);
		ZoomTouchListener touchListener = new ZoomTouchListener(this);
		setOnTouchListener(touchListener);
	}
}

package com.evvalia.tools.tviews;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch handler for a MatrixImageView: one finger pans a zoomed image, two fingers pinch-zoom, and
 * releasing below the base scale snaps back.
 */
public class MatrixTouchListener implements View.OnTouchListener {
	float minScale;
	float maxScale;
	private Matrix matrix;
	private PointF lastPoint;
	final MatrixImageView imageView;
	private int mode;
	private float lastDistance;
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;
	private static final int MODE_DISABLED = 3;
	
	public MatrixTouchListener(MatrixImageView matrixImageView) {
		this.imageView = matrixImageView;
		
		maxScale = 6;
		minScale = 2;
		mode = 0;
		
		matrix = new Matrix();
		lastPoint = new PointF();
	}
	
	/*
	 * applies and returns the clamped scale factor.
	 */
	private float clampScale(float factor, float[] m) {
		// the current scale.
		float currentScale = m[Matrix.MSCALE_X];

		// check if will go over the limits.
		if (currentScale * factor > maxScale) {
			// Caps only the upper limit; minScale is not applied, so pinching may shrink below it
			// until release snaps back.
			factor = maxScale / currentScale;
		}

		/*
		 * doing zoom.
		 */
		matrix.postScale(factor, factor, imageView.getWidth() / 2,
				imageView.getHeight() / 2);
		return factor;
	}

	private float clampDy(float[] m, float dy) {
		float imageHeight = imageView.getHeight();
		// Height of the image content at the current scale, from the view's base height.
		float currentHeight = imageView.heightRatio * m[Matrix.MSCALE_Y];
		boolean canMove = currentHeight >= imageHeight;
		if (!canMove) {
			dy = 0;
		} else {
			// Checks the top and bottom bounds to ensure no blank space is
			// shown there.
			if (m[Matrix.MTRANS_Y] + dy > 0) {
				// Stops the top edge from moving below the view's top.
				dy = -m[Matrix.MTRANS_Y];
			} else if (m[Matrix.MTRANS_Y] + dy < -(currentHeight - imageHeight)) {
				// Stops the bottom edge from rising above the view's bottom.
				dy = -(currentHeight - imageHeight) - m[Matrix.MTRANS_Y];
			}
		}
		return dy;
	}

	private float clampDx(float[] m, float dx) {
		float imageWidth = imageView.getWidth();
		float currentWidth = imageView.widthRatio * m[Matrix.MSCALE_X];
		boolean canMove = currentWidth >= imageWidth;
		if (!canMove) {
			dx = 0;
		} else {
			// Checks the left and right bounds to ensure no blank space is
			// shown there.
			if (m[Matrix.MTRANS_X] + dx > 0) {
				// Stops the left edge from moving past the view's left side.
				dx = -m[Matrix.MTRANS_X];
			} else if (m[Matrix.MTRANS_X] + dx < -(currentWidth - imageWidth)) {
				// Stops the right edge from moving past the view's right side.
				dx = -(currentWidth - imageWidth) - m[Matrix.MTRANS_X];
			}
		}
		return dx;
	}

	private void zoom(MotionEvent event) {
		if (event.getPointerCount() >= 2) {
			float newDist = spacing(event);
			// Ignores a finger spacing of 10 px or less, where the ratio would jump.
			if (newDist > 10f) {
				// Ratio to the last spacing, e.g. 220/200 gives 1.1; updating lastDistance makes
				// each move incremental.
				float factor = newDist / lastDistance;
				lastDistance = newDist;

				matrix.set(imageView.getImageMatrix());

				// the matrix values (scale, translation etc.) are read
				// via getValues(float[]).
				float[] m = new float[9];
				matrix.getValues(m);

				// apply the clamped scale factor
				clampScale(factor, m);

				imageView.setImageMatrix(matrix);
			}
		}
	}

	private boolean isZoomed() {
		float[] m = new float[9];
		imageView.getImageMatrix().getValues(m);
		float currentScale = m[Matrix.MSCALE_X];
		imageView.imageMatrix.getValues(m);
		float originalScale = m[Matrix.MSCALE_X];
		// Exact float compare: any scale other than the base counts as zoomed, so panning is
		// allowed.
		return currentScale != originalScale;
	}
	/*
	 * determine the space between the first two fingers
	 */
	private float spacing(MotionEvent event) {
		// Uses pointers 0 and 1, so callers must ensure at least two pointers.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	/*
	 * resets to the base matrix when scaled below it.
	 */
	private void snapBackIfSmall() {

		if (isBelowBase()) {
			// return to first scale fit that was provided.
			matrix.set(imageView.imageMatrix);
			imageView.setImageMatrix(matrix);
		}
	}
	
	private boolean isBelowBase() {
		
		float[] m = new float[9];
		imageView.getImageMatrix().getValues(m);
		float currentScale = m[Matrix.MSCALE_X];
		imageView.imageMatrix.getValues(m);
		float originalScale = m[Matrix.MSCALE_X];
		return currentScale < originalScale;
	}

	/*
	 * sets up the scaletype. zooming is disabled when the scaletype is center.
	 */
	private void setupScaleType() {
		// CENTER turns zooming off; any other scale type becomes MATRIX so the image matrix takes
		// effect.
		if (imageView.getScaleType() != ImageView.ScaleType.CENTER) {
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		} else {
			mode = MODE_DISABLED;
		}
	}
	
	/**
	 * Toggles between the base scale and the zoomed-in scale.
	 */
	public void zoomToFit() {
		// A zoomed image goes back to the base matrix; an unzoomed one is scaled to minScale
		// around the view's center.
		float newScale = 1;
		if (!isZoomed()) {
			newScale = minScale;
		}
		matrix.set(imageView.imageMatrix);
		matrix.postScale(newScale, newScale, imageView.getWidth() / 2,
				imageView.getHeight() / 2);
		imageView.setImageMatrix(matrix);
	}
	
	public void drag(MotionEvent event) {
		if (isZoomed()) {
			// calculate the difference between the last movements and the
			// current.
			float dx = event.getX() - lastPoint.x;
			float dy = event.getY() - lastPoint.y;
			// Moves of 10 px or less are skipped and lastPoint is kept, so small motions add up
			// until one crosses the threshold.
			if (Math.sqrt(dx * dx + dy * dy) > 10) {
				lastPoint.set(event.getX(), event.getY());
				matrix.set(imageView.getImageMatrix());
				// the matrix values (scale, translation etc.) are read
				// via getValues(float[]).
				float[] m = new float[9];
				matrix.getValues(m);

				dx = clampDx(m, dx);
				dy = clampDy(m, dy);

				matrix.postTranslate(dx, dy);

				imageView.setImageMatrix(matrix);
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mode = MODE_DRAG;
			lastPoint.set(event.getX(), event.getY());
			setupScaleType();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			snapBackIfSmall();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Disabled mode returns true without passing the event to the gesture detector.
			if (mode != MODE_DISABLED) {
				mode = MODE_ZOOM;
				lastDistance = spacing(event);
				break;
			}
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// Mode stays as it was after a finger lifts.
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_ZOOM) {
				zoom(event);
			} else if (mode == MODE_DRAG) {
				drag(event);
			}
			break;
		}

		// forward the event to the gesture detector.
		return imageView.gestureDetector.onTouchEvent(event);
	}
	
}

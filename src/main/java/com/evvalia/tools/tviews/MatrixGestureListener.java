package com.evvalia.tools.tviews;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures of a MatrixImageView: a double tap toggles between the base scale and the zoomed-in
 * scale.
 */
class MatrixGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MatrixTouchListener touchListener;

	MatrixGestureListener(MatrixImageView imageView, MatrixTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	// Claims the down event, or the view would get no more events of the gesture.
	@Override
	public boolean onDown(MotionEvent e) {
		// Without claiming the down event, onDoubleTap would never be reached.
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// Zooming goes through the touch listener, and the double tap counts as handled.
		touchListener.zoomToFit();
		return true;
	}
}

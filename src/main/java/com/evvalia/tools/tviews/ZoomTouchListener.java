/*
 * Turns touch events on a ScaleZoomImageView into edits of its baseMatrix: one finger drags, two
 * fingers pinch-zoom around their midpoint. Each gesture starts from savedMatrix, a copy taken
 * when the gesture begins, so every move recomputes from that copy instead of adding up. After
 * each event, message 1 is sent to zoomHandler, which applies baseMatrix to the image.
 */
package com.evvalia.tools.tviews;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import com.evvalia.tools.util.Logger;

class ZoomTouchListener implements View.OnTouchListener {
	
	final ScaleZoomImageView view;
	
	ZoomTouchListener(ScaleZoomImageView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			view.savedMatrix.set(view.baseMatrix);
			view.startPoint.set(event.getX(), event.getY());
			view.mode = view.MODE_DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			// currentScale holds the starting finger distance, not a scale, and move events divide
			// by it; for example, 200 at pointer-down and 300 now give a 1.5 zoom.
			view.currentScale = view.spacing(event);
			if (view.spacing(event) > 10f) {
				view.savedMatrix.set(view.baseMatrix);
				view.computeMidPoint(view.midPoint, event);
				view.mode = view.MODE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// After one finger lifts, moves do nothing until a new first-finger touch-down sets
			// the mode again.
			view.mode = view.MODE_NONE;
			break;

		case MotionEvent.ACTION_MOVE:
			if (view.mode == view.MODE_DRAG) {
				view.baseMatrix.set(view.savedMatrix);
				view.baseMatrix.postTranslate(event.getX() - view.startPoint.x,
						event.getY() - view.startPoint.y);
				Logger.logDebug("scale zoom image", "move drag");
				int imageWidth = view.getWidth();
				Logger.logDebug("scale zoom image", "drag image.width = " + view.getWidth() + ", scaleWidth = " + imageWidth * view.matrixValues[Matrix.MSCALE_X]);
			} else if (view.mode == view.MODE_ZOOM) {
				float newDist = view.spacing(event);
				Logger.logDebug("scale zoom image", "zoom newDist = " + newDist);
				if (newDist > 10f) {
					view.baseMatrix.set(view.savedMatrix);
					float scale = (newDist / view.currentScale);
					view.baseMatrix.postScale(scale, scale, view.midPoint.x,
							view.midPoint.y);
				}
			}
			break;
		}
		view.zoomHandler.sendEmptyMessage(1);
		return true;
	}

}

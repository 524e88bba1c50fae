/*
 * Animates a Win8ImageView's scale in steps, guarded by the view's canFlip flag so that only one
 * animation runs at a time. Message 1 scales toward view.scale, message 6 waits for canFlip and
 * then scales back, and message 2 repeats the current factor. Each factor is the fourth root of
 * the target ratio, for example 2 for a scale of 16 and 0.5 on the way back.
 */
package com.evvalia.tools.tviews;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

class Win8ScaleHandler extends Handler {
	final Win8ImageView view;
	private Matrix matrix = new Matrix();
	private float scale;
	int step = 0;

	Win8ScaleHandler(Win8ImageView view) {
		this.view = view;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		matrix.set(view.getImageMatrix());
		switch (msg.what) {

		case 1:
			// start scaling towards the target scale
			if (view.canFlip) {
				view.canFlip = false;
				view.flipStarted = true;
				step = 0;
				scale = (float) Math.sqrt(Math.sqrt(view.scale));
				view.scaleMatrix(matrix, scale);
				view.centerHandler.sendEmptyMessage(2);
			}
			break;

		case 2:
			view.scaleMatrix(matrix, scale);
			// Case 2 runs for step 0 through 4, so it applies the factor five more times after the
			// first application in case 1 or 6, then sets canFlip again.
			if (step < 4) {
				view.centerHandler.sendEmptyMessage(2);
			} else {
				view.canFlip = true;
				if (!view.flipStarted && !view.moved && view.clickListener != null)
					view.clickListener.onClick(view);
			}
			step++;

			break;

		case 6:
			// wait until the running animation is done, then scale back
			if (!view.canFlip) {
				view.centerHandler.sendEmptyMessage(6);
			} else {
				view.canFlip = false;
				step = 0;
				scale = (float) Math.sqrt(Math.sqrt(1.f / view.scale));
				view.scaleMatrix(matrix, scale);
				view.centerHandler.sendEmptyMessage(2);
				// Clearing flipStarted lets the end of the scale-back fire the click listener if
				// the view has not moved.
				view.flipStarted = false;
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Animates a Win8ImageView's rotation one message at a time. Message 1 starts at 0, and message 2
 * adds one degree per message up to view.getDegree(). Message 6 starts at that degree, and message
 * 3 takes two off per message down to zero, then fires the click listener unless the view moved.
 * Each step reloads the view's image matrix, and view.horizontal picks which axis argument gets
 * the angle.
 */
package com.evvalia.tools.tviews;

import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

class Win8RotateHandler extends Handler {
	final Win8ImageView view;
	private Matrix matrix = new Matrix();
	private float rotation = 0.f;

	Win8RotateHandler(Win8ImageView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		matrix.set(view.getImageMatrix());

		switch (msg.what) {

		case 1:
			// start rotating from zero
			rotation = 0;
			view.rotateMatrix(matrix, view.horizontal ? 0f : rotation, view.horizontal ? rotation : 0f);
			view.edgeHandler.sendEmptyMessage(2);
			break;
		case 6:
			// start rotating back from full degree
			rotation = view.getDegree();
			view.rotateMatrix(matrix, view.horizontal ? 0f : rotation, view.horizontal ? rotation : 0f);
			view.edgeHandler.sendEmptyMessage(3);
			break;
		case 3:
			view.rotateMatrix(matrix, view.horizontal ? 0f : rotation, view.horizontal ? rotation : 0f);

			// Example with a degree of 10: case 2 applies 0 through 9 and stops, while case 3
			// applies 10, 8, 6, 4, 2 and 0, and at 0 sets canFlip again.
			if (rotation > 0) {
				view.edgeHandler.sendEmptyMessage(3);
			} else {
				view.canFlip = true;
				if (!view.moved && view.clickListener != null)
					view.clickListener.onClick(view);
			}

			rotation--;
			rotation--;

			break;
		case 2:
			view.rotateMatrix(matrix, view.horizontal ? 0f : rotation, view.horizontal ? rotation : 0f);
			rotation++;
			if (rotation < view.getDegree()) {
				view.edgeHandler.sendEmptyMessage(2);
			} else {
				view.canFlip = true;
				
			}
			break;
		default:
			break;
		}

	}
}

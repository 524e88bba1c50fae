/*
 * On message 1, reapplies the view's baseMatrix to the image and then calls fixScale; any other
 * message is ignored.
 */
package com.evvalia.tools.tviews;

import android.os.Handler;
import android.os.Message;

class ZoomHandler extends Handler {
	final ScaleZoomImageView view;
	
	ZoomHandler(ScaleZoomImageView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			view.setImageMatrix(view.baseMatrix);
			view.fixScale();
			break;

		default:
			break;
		}
	}
	
}

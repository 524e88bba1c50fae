/*
 * Applies download progress messages to the update dialog's size text and progress bar, on the
 * thread whose looper the handler was created on.
 */
package com.evvalia.b;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final UpdateDialog dialog;
	ProgressHandler(UpdateDialog uDialog) {
		dialog = uDialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// download progress: arg1 = current size, arg2 = total size
		case 1: {
			int currentSize = msg.arg1;
			int totalSize = msg.arg2;

			if (dialog.sizeText != null) {
				String txt = String.format("%.2f / %.2f MB", currentSize
						* 1.0 / (1024 * 1024), totalSize * 1.0
						/ (1024 * 1024));
				dialog.sizeText.setText(txt);
			}

			if (dialog.progressBar != null) {
				// 100L keeps the product in long: 100 times 30 MB is 3,145,728,000, past int
				// range. E.g. 1.5 MB of 3 MB gives 50.
				int pro = (int) (100L * currentSize / totalSize);
				dialog.progressBar.setProgress(pro);
			}
		}
			break;
		// set progress directly to arg1
		case 2:
			if (dialog.progressBar != null) {
				dialog.progressBar.setProgress(msg.arg1);
			}
			break;
		}
	}
}

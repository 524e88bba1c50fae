/*
 * Shows a progress dialog from the light_progress_dialog layout, with a frame animation and an
 * optional message. The dialog cannot be cancelled in the usual way. The animation runs only while
 * the window has focus. Back presses go through onBackPressed, which compares showTime, set by
 * showWithMessage, with lastBackPressTime. When it cancels, it replays a back key to an Activity
 * context so that the screen behind also handles the press.
 */
package com.evvalia.tools.tviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.ttools.R;
import com.evvalia.tools.util.Logger;

public class LightProgressDialog extends RunnableDialog {
	private static final String TAG = "LightProgressDialog";
	private Context context = null;
	private ImageView imageView = null;
	private TextView messageView = null;
	private AnimationDrawable animation = null;
	private boolean backPressEnabled = true;
	/**
	 * Set only by showWithMessage; after a plain show() it stays 0, so now - showTime is above
	 * 10000 and the first back press cancels.
	 */
	private long showTime = 0;
	/**
	 * Updated on every back press while back handling is enabled, whether or not that press
	 * cancelled.
	 */
	private long lastBackPressTime = 0;
	
	public LightProgressDialog(Context context, String message) {
		this(context, R.style.CustomProgressDialog, -1, -1, message);
		
	}
	
	public LightProgressDialog(Context context, int style,
			int width, int height, String message) {
		super(context, style);
		this.context = context;
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setContentView(R.layout.light_progress_dialog);
		findViews();
		init();
		
		android.view.WindowManager.LayoutParams layoutParams = this.getWindow()
				.getAttributes();
		// Any negative size, MATCH_PARENT (-1) included, becomes wrap-content.
		if (height < 0) {
			height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		}
		if (width < 0) {
			width = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		}
		layoutParams.width = width;
		layoutParams.height = height;
		this.getWindow().setAttributes(layoutParams);
		if (message == null) {
			this.messageView.setVisibility(View.GONE);
		} else {
			this.messageView.setVisibility(View.VISIBLE);
			this.messageView.setText(message);
		}
		// Also stops touches outside the dialog from cancelling it; back presses are handled by
		// the overridden onBackPressed instead.
		this.setCancelable(false);
	}
	
	private void init() {
		
	}
	
	private void findViews() {
		messageView = (TextView) this.findViewById(R.id.light_progress_message_text);
		imageView = (ImageView) this.findViewById(R.id.light_progress_image);
		// The image's background must be an AnimationDrawable, or this cast throws
		// ClassCastException during construction.
		animation = (AnimationDrawable) imageView.getBackground();
	}
	
	public void setWindowType(int type) {
		this.getWindow().setType(type);
	}
	
	public void showWithMessage(String message) {
		showTime = System.currentTimeMillis();
		setMessage(message);
		this.show();
	}

	public void setBackPressEnabled(boolean enabled) {
		backPressEnabled = enabled;
	}
	
	public void setMessage(String message) {
		if (message == null) {
			this.messageView.setVisibility(View.GONE);
		} else {
			this.messageView.setVisibility(View.VISIBLE);
			this.messageView.setText(message);
		}
	}
	
	// Cancels on a quick second back press, or on any back press once the dialog has been shown long enough.
	@Override
	public void onBackPressed() {
		if (backPressEnabled) {
			long now = System.currentTimeMillis();
			Logger.logDebug(TAG, "now, last = " + now + ", " + lastBackPressTime);
			// Example: shown by showWithMessage at t=0, a press at 3000 ms only records the time,
			// and a second press at 3600 ms is within 1000 ms and cancels. Any press after 10000
			// ms cancels at once.
			if (now - lastBackPressTime < 1000 || now - showTime > 10000) {
				this.cancel();
				// Only with an Activity context; the synthetic down/up pair lets the Activity run
				// its own back handling after the dialog is gone.
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
					KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
					activity.dispatchKeyEvent(down);
					activity.dispatchKeyEvent(up);
				}
			}
			lastBackPressTime = now;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Ties the animation to window focus, so it pauses while another window covers the dialog
		// and resumes when focus returns.
		if (hasFocus) {
			animation.start();
		} else {
			animation.stop();
		}
	}
}

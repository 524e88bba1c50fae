/*
 * Shows a text message in its own window through WindowManager, not the platform Toast, and hides
 * it after a delay. makeText builds an instance with an inflated TextView and bottom-centred
 * layout params. show attaches the view and posts a delayed cancel message to a ToastHandler bound
 * to this instance, and that handler calls cancel to remove the view. The one TextView is reused
 * for every show of an instance.
 */
package com.evvalia.tools;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

public class CustomToast {
	public static final int LENGTH_SHORT = 1;
	public static final int LENGTH_LONG = 2;

	private static final int MSG_SHOW = 1;
	private static final int MSG_CANCEL = 2;

	private Context context = null;
	private WindowManager windowManager = null;
	private TextView textView = null;
	private WindowManager.LayoutParams layoutParams = null;

	private int duration = LENGTH_SHORT;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the toast, so that
	 * thread needs a Looper, and the delayed cancel runs on it.
	 */
	private Handler handler = new ToastHandler(this);

	private CustomToast(Context c) {
		// Only the application context is kept, but the window manager and the inflater still come
		// from the passed context.
		context = c.getApplicationContext();
		windowManager = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
		textView = (TextView)LayoutInflater.from(c).inflate(R.layout.custom_toast, null);
		// A system-alert window that never takes focus; FLAG_NOT_TOUCH_MODAL lets touches outside
		// the message reach the windows behind it.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 
				PixelFormat.RGBA_8888);
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	}

	public static CustomToast makeText(Context context, CharSequence message, int duration) {
		CustomToast result = new CustomToast(context);
		result.setDuration(duration);
		result.setText(message);
		return result;
	}

	public void show() {
		// A view can be in only one window, so an already attached view is removed first;
		// otherwise adding it again would throw.
		if (textView.getParent() != null) {
			windowManager.removeView(textView);
		}
		windowManager.addView(textView, layoutParams);

		// LENGTH_LONG stays 2 s and any other value 1 s; earlier cancel messages are dropped, so a
		// repeated show restarts the timeout.
		handler.removeMessages(MSG_CANCEL);
		if (duration == LENGTH_LONG) {
			handler.sendEmptyMessageDelayed(MSG_CANCEL, 2000L);
		} else {
			handler.sendEmptyMessageDelayed(MSG_CANCEL, 1000L);
		}
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setText(CharSequence message) {
		if (textView == null)
			return;
		textView.setText(message);
	}

	/**
	 * Called by ToastHandler when the delayed cancel message arrives.
	 */
	public void cancel() {
		windowManager.removeView(textView);
	}
}

/*
 * Modal progress dialog built on RunnableDialog, so it can run a task and close itself when the
 * task ends. It inflates a layout with a message text view and a NumberCircleProgressBar, and
 * passes the progress calls through to that bar. Size and message are set in the constructor, and
 * the message can be changed later.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.evvalia.ttools.R;

public class ProgressDialog extends RunnableDialog
{

	private NumberCircleProgressBar progressBar = null;
	private TextView messageView = null;

	protected int screenWidth, screenHeight;

	public ProgressDialog(Context context) {
		this(context, R.style.TransparentDialog, null, -1, -1);
	}

	public ProgressDialog(Context context, int theme, String message, int wid, int hei) {
		super(context, theme);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		this.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// The content view must be set before bindViews, because findViewById searches it.
		this.getWindow().setContentView(R.layout.progress_dialog_layout);

		bindViews();

		init();

		LayoutParams lp = this.getWindow().getAttributes();

		// A negative size, as the shorter constructors pass, becomes WRAP_CONTENT; any other
		// value, such as 300, is used as pixels.
		if (wid < 0)
			wid = LayoutParams.WRAP_CONTENT;
		lp.width = wid;

		if (hei < 0)
			hei = LayoutParams.WRAP_CONTENT;
		lp.height = hei;

		this.getWindow().setAttributes(lp);

		// A null message leaves the layout's own text in place.
		if (message != null)
			messageView.setText(message);
	}

	private void bindViews() {
		messageView = (TextView) findViewById(R.id.progress_dialog_textview);
		progressBar = (NumberCircleProgressBar) findViewById(R.id.progress_dialog_preogress);
	}

	private void init() {

	}

	public ProgressDialog(Context context, String message) {
		this(context, R.style.TransparentDialog, message, -1, -1);
	}

	/**
	 * Guarded, so it does nothing if the layout has no message view.
	 */
	public void setMessage(CharSequence message) {
		if (messageView != null)
			messageView.setText(message);
	}

	public int getProgress() {
		return this.progressBar.getProgress();
	}

	public int getMax() {
		return this.progressBar.getMax();
	}

	public void setProgress(int progress) {
		this.progressBar.setProgress(progress);
	}

	public void setReachedBarColor(int color) {
		this.progressBar.setReachedBarColor(color);
	}

	public void setUnreachedBarColor(int color) {
		this.progressBar.setUnreachedBarColor(color);
	}

	public void setFillMode(int mode) {
		this.progressBar.setFillMode(mode);
	}

	public void setWindowType(int type) {
		this.getWindow().setType(type);
	}
}

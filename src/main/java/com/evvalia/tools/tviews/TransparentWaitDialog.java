/*
 * Borderless wait dialog that shows a frame animation and an optional message, and can run tasks
 * through RunnableDialog. The animation runs only while the window has focus. The back key closes
 * the dialog only on a second press within one second.
 */
package com.evvalia.tools.tviews;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.ttools.R;

public class TransparentWaitDialog extends RunnableDialog {

	private ImageView imageView = null;
	private TextView messageView = null;

	/**
	 * Taken from the image view's background, so the layout must give that view an
	 * AnimationDrawable, or bindViews fails with a cast error.
	 */
	private AnimationDrawable animation = null;
	private long lastBackTime = 0;


	public TransparentWaitDialog(Context context) {
		this(context, R.style.TransparentDialog, null);
	}

	public TransparentWaitDialog(Context context, int theme, String message) {
		this(context, theme, -1, -1, message);
	}

	public TransparentWaitDialog(Context context, int theme, int wid, int hei,
			String message) {
		super(context, theme);

		setup(wid, hei, message);


	}

	private void bindViews() {
		messageView = (TextView) findViewById(R.id.transparent_wait_message_textview);
		imageView = (ImageView) findViewById(R.id.transparent_wait_animation_imageview);
		animation = (AnimationDrawable) imageView.getBackground();
	}

	private void setup(int wid, int hei, String message) {
		setContentView(R.layout.transparent_wait_dialog);
		bindViews();
		this.getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setContentView(R.layout.transparent_wait_dialog);
		bindViews();

		LayoutParams lp = this.getWindow().getAttributes();

		// Negative sizes become WRAP_CONTENT; other values are used as pixels.
		if (wid < 0)
			wid = LayoutParams.WRAP_CONTENT;
		lp.width = wid;

		if (hei < 0)
			hei = LayoutParams.WRAP_CONTENT;
		lp.height = hei;

		this.getWindow().setAttributes(lp);
		// Null and empty messages both hide the text view here. setMessage hides it only for null,
		// and shows an empty string as blank text.
		if(message == null || message.length()==0){
			messageView.setVisibility(View.GONE);
		}else{
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
	
	}
	/**
	 * The text is updated before show, so the dialog appears with the new message.
	 */
	public void showMessage(String message){
		setMessage(message);
		show();
	}

	public void setMessage(String message) {
		if (message == null) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		}
	}

	@Override
	public void onBackPressed() {
		// lastBackTime starts at 0, so the first press only records its time.
		long time = System.currentTimeMillis();
		// Every press is recorded, so a second press less than a second after the first closes.
		if (time - lastBackTime <= 1000) {
			super.onBackPressed();
		}
		lastBackTime = time;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Ties the animation to window focus: it starts when the dialog gains focus and stops when
		// another window takes it.
		if (hasFocus) {
			animation.start();
		} else {
			animation.stop();
		}
	}
	
}

/*
 * Dialog with a title, a message and a cancel button, whose text can be updated from any thread.
 * Calls made on the main thread set the views directly. Other threads post MSG_SET_TITLE or
 * MSG_SET_MESSAGE to a TransportDialogHandler, which hands them back to handleMessage. Cancel goes
 * through TransportCancelListener and the optional ClickFilter.
 */
package com.evvalia.tools.tviews;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evvalia.ttools.R;

public class TransportDialog extends Dialog {


	private static final int MAX_WIDTH = 400;// dp
	protected static final int MSG_SET_TITLE = 1;
	protected static final int MSG_SET_MESSAGE = 2;
	protected static final int MSG_DISMISS = 3;

	private TextView titleView = null;
	private TextView messageView = null;
	private Button cancelButton = null;
	ClickFilter clickFilter = null;

	protected Handler handler;

	public TransportDialog(Context context) {
		super(context, R.style.TransparentDialog);
		this.setContentView(R.layout.dialog_transport_layout);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int pixelsWidth = dm.widthPixels;

		// Content width is 80% of the screen, capped at 400 dp. A 1080 px screen at density 3
		// gives 864 px, under the 1200 px cap, while 1600 px at density 1 is capped to 400 px.
		int maxWidth = (int) (pixelsWidth * 0.8);
		int maxWidthPiexls = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MAX_WIDTH, dm);
		if (maxWidth > maxWidthPiexls) {
			maxWidth = maxWidthPiexls;
		}

		View v = findViewById(R.id.dialog_transport_content_layout);
		ViewGroup.LayoutParams parms = v.getLayoutParams();
		parms.width = maxWidth;
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;

		bindViews();
		setupListeners();
		// Created with Handler's default constructor, so it is bound to the looper of the
		// constructing thread; posted updates reach the main thread only when the dialog is built
		// there.
		handler = new TransportDialogHandler(this);
	}
	/**
	 * Runs on the handler's thread; msg.obj must be a CharSequence for the two text messages.
	 */
	public void handleMessage(Message msg){
		switch (msg.what) {
		case MSG_SET_TITLE:
			titleView.setText((CharSequence)msg.obj);
			break;
		case MSG_SET_MESSAGE:
			messageView.setText((CharSequence)msg.obj);
			break;
		case MSG_DISMISS:
			dismiss();
			break;
		}
	}
	
	public void setClickFilter(ClickFilter filter){
		clickFilter = filter;
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.dialog_transport_title_textview);
		messageView = (TextView) findViewById(R.id.dialog_transport_message_textview);
		cancelButton = (Button) findViewById(R.id.dialog_transport_cancel_button);
	}

	private void setupListeners() {
		cancelButton.setOnClickListener(new TransportCancelListener(this));
	}

	public void updateTitle(CharSequence text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			setTitle(text);
		} else {
			Message.obtain(handler, MSG_SET_TITLE, text).sendToTarget();
		}
	}

	public TextView getTitleView() {
		return titleView;
	}

	public void updateMessage(CharSequence text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			messageView.setText(text);
		} else {
			Message.obtain(handler, MSG_SET_MESSAGE, text).sendToTarget();
		}
	}

	public TextView getMessageView() {
		return messageView;
	}

	/**
	 * Overridden so the title goes to the layout's title view rather than the window title;
	 * updateTitle relies on this.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitleText(CharSequence title) {
		titleView.setText(title);
	}

	

}

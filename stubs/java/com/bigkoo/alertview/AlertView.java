/*
 * Stand-in for the AlertView library (com.bigkoo.alertview): a small working replacement with the
 * members the app calls. It shows a plain dialog with the title, the message, one button for each
 * destructive and other item (positions 0, 1, ... in that order) and a cancel button
 * (CANCELPOSITION); a tap reports the position to the listener and closes the dialog.
 */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
	public enum Style {
		ActionSheet, Alert
	}

	public static final int CANCELPOSITION = -1;

	private final Dialog dialog;
	private final OnItemClickListener listener;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener onItemClickListener) {
		listener = onItemClickListener;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		if (title != null) {
			addText(content, title);
		}
		if (msg != null) {
			addText(content, msg);
		}
		int position = 0;
		for (String[] items : new String[][] { destructive, others }) {
			if (items != null) {
				for (String item : items) {
					addButton(content, item, position++);
				}
			}
		}
		if (cancel != null) {
			addButton(content, cancel, CANCELPOSITION);
		}
		dialog.setContentView(content);
		dialog.getWindow().setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
	}

	private void addText(LinearLayout content, String text) {
		TextView view = new TextView(content.getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		content.addView(view);
	}

	private void addButton(LinearLayout content, String text, final int position) {
		Button button = new Button(content.getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(AlertView.this, position);
				}
				dismiss();
			}
		});
		content.addView(button);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}

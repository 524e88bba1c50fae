/*
 * Stand-in for the ActionSheet library (com.actionsheet.view), a fork of AlertView with the same
 * arguments: it is the AlertView stand-in under this name.
 */
package com.actionsheet.view;

import android.content.Context;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

public class ActionSheet extends AlertView {
	public ActionSheet(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, ActionSheetStyle style, OnItemClickListener onItemClickListener) {
		super(title, msg, cancel, destructive, others, context,
				style == ActionSheetStyle.Alert ? Style.Alert : Style.ActionSheet, onItemClickListener);
	}
}

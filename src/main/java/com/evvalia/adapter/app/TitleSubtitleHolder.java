/*
 * Holds a row's title and subtitle text views.
 */
package com.evvalia.adapter.app;

import android.widget.TextView;

/**
 * 标题信息的界面显示
 * @ClassName TitleSubtitleHolder
 */

class TitleSubtitleHolder {
	public TextView titleText;
	public TextView subtitleText;
}

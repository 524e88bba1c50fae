/*
 * Holds the single label of a row built by StringListAdapter.
 */
package com.evvalia.adapter.app;

import android.widget.TextView;

/**
 * 字符列表管理器
 * @ClassName StringItemHolder
 */

class StringItemHolder {
	public TextView label = null;
}

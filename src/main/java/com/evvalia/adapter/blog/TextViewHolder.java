/*
 * Caches a topic row's name view, looked up once when the row is created.
 */
package com.evvalia.adapter.blog;

import android.view.View;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

class TextViewHolder {
	public TextView nameText = null;
	
	public TextViewHolder(View view) {
		nameText = (TextView) view.findViewById(R.id.middle_item_name);
	}
}

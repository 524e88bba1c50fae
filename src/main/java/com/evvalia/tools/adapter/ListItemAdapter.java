package com.evvalia.tools.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

/**
 * ListView辅助类
 */
public abstract class ListItemAdapter extends AbsListViewAdapter {

	public ListItemAdapter(Context context,AbsListView lv) {
		super(context,lv);
	}
	

	/**
	 * Like the base class, the child is found with the header and scroll offset, and a row off
	 * screen is skipped.
	 */
	@Override
	public void refreshItem(int position) {
		if (position < 0 || position >= getCount()) {
			return;
		}

		View itemView = getVisibleView(position);
		if (itemView == null) {
			return;
		}

		bindView(itemView, position);
		
		this.onItemRefreshed(itemView, position);
	}
	
	protected void onItemRefreshed(View itemView,int position) {
		//hook here
	}
}

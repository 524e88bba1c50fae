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
	 * Unlike the base class, this reads the child at the raw position, with no header or scroll
	 * offset, and a null child is passed on to bindView.
	 */
	@Override
	public void refreshItem(int position) {
		if (position < 0 || position >= getCount()) {
			return;
		}

		View itemView = listView.getChildAt(position);

		bindView(itemView, position);
		
		this.onItemRefreshed(itemView, position);
	}
	
	protected void onItemRefreshed(View itemView,int position) {
		//hook here
	}
}

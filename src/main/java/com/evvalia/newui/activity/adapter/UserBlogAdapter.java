/*
 * Subclasses AbsListViewAdapter but builds no rows of its own: createView returns null and
 * bindView does nothing.
 */
package com.evvalia.newui.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.sydatro.api.Blog;
import com.evvalia.tools.adapter.AbsListViewAdapter;

public class UserBlogAdapter extends AbsListViewAdapter {

	public UserBlogAdapter(Context context, AbsListView absListView) {
		super(context, absListView);
	}
	
	
	/**
	 * Reassigns the inherited listView field after construction, so the adapter can point at a
	 * list other than the one given to the constructor.
	 */
	public void setAbsListView(AbsListView absListView) {
		listView = absListView;
	}
	
	@Override
	protected View createView(int position, View convertView,
			ViewGroup parent) {
		return null;
	}

	@Override
	protected void bindView(View convertView, int position) {
		
	}
}

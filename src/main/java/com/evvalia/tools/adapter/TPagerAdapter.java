/*
 * Supplies pager pages from a list of ready-made views: the view for a position is added to the
 * container when the pager asks for it and removed when the pager destroys it. Each page object is
 * the view itself, which isViewFromObject compares by identity.
 */
package com.evvalia.tools.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter辅助类
 *
 */
public abstract class TPagerAdapter extends PagerAdapter {

	/**
	 * 用于获得View的List
	 */
	protected List views = new ArrayList();
	protected Context context = null;

	public TPagerAdapter(Context context) {
		this.context = context;
	}

	public View viewAt(int index) {
		return (View) views.get(index);
	}
	
	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void addView(View view) {
		views.add(view);
	}

	/**
	 * null empties the list held now in place, which is the caller's own list if one was set
	 * before; any other list is kept itself, not copied.
	 */
	public void setViews(List views) {
		if (views == null) {
			this.views.clear();
		} else {
			this.views = views;
		}
	}

	public void clearViews() {
		this.views.clear();
	}

	public void removeViewAt(int position) {
		views.remove(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page object itself, since the list may no longer hold it at that index when
		// the pager destroys the page.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so a view already attached elsewhere makes addView
		// throw.
		View view = viewAt(position);
		
		container.addView(view);
		return view;
	}
}

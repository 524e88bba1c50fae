/*
 * Holds the data list for an AdapterView and splits row work between createView, which builds a
 * row only when no recycled view is offered, and bindView, which fills a row for a position. The
 * item mutators change the list without notifying observers, so callers call refresh after them.
 * refreshItem instead rebinds a single on-screen row in place. getVisibleView and refreshItem find
 * a row among the list view's children by adding the header count and subtracting the first
 * visible position.
 */
package com.evvalia.tools.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter辅助类
 *
 */
public abstract class AbsListViewAdapter extends BaseAdapter {

	/**
	 * 用于获得数据列表
	 */
	protected List items = new ArrayList();
	protected Context context = null;
	protected AbsListView listView = null;
	
	/**
	 * The list view is kept only so rows can be found among its children; this constructor does
	 * not attach the adapter to it.
	 */
	public AbsListViewAdapter(Context context, AbsListView lv) {
		this.context = context;
		listView = lv;
	}
	
	public void insertItem(int pos, Object item) {
		items.add(pos, item);
	}
	
	public void addItem(Object item) {
		items.add(item);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes the caller makes to it
	 * show in the adapter; null becomes a new empty list.
	 */
	public synchronized void setItems(List items) {
		this.items = items;

		if (this.items == null) {
			this.items = new ArrayList();
		}
	}

	public void refresh() {
		this.notifyDataSetChanged();
	}

	public void removeItemAt(int position) {
		items.remove(position);
	}
	
	public void removeItem(Object item) {
		items.remove(item);
	}

	public void addItems(List items) {
		this.items.addAll(items);
	}

	public void clearItems() {
		items.clear();
	}

	public void removeItems(List items) {
		this.items.removeAll(items);
	}
	
	protected boolean isViewReusable(View view) {
		return true;
	}
	
	/**
	 * Example: with one header, first visible position 3 and position 5, the child index is 1 + 5
	 * - 3 = 3. The result is null for a position outside the data, and also for a row off screen,
	 * since getChildAt returns null for an index outside its children.
	 */
	public View getVisibleView(int position) {
		View itemView = null;
		if (position < 0 || position >= getCount()) {
			return null;
			
		} else {
			int headerViewCount = 0;
			if (listView instanceof ListView) {
				ListView lv = (ListView) listView;
				headerViewCount = lv.getHeaderViewsCount();
			}
			
			itemView = listView.getChildAt(headerViewCount + position - listView.getFirstVisiblePosition());
		}
		return itemView;
	}

	/**
	 * Rebinds only this row's existing view, avoiding a full notifyDataSetChanged; a row off
	 * screen is skipped, and an exception from bindView is printed, not thrown.
	 */
	public void refreshItem(int position) {
		
		try {
			if (position < 0 || position >= getCount()) {
				return;
			}

			int headerViewCount = 0;
			if (listView instanceof ListView) {
				ListView lv = (ListView) listView;
				headerViewCount = lv.getHeaderViewsCount();
			}

			View itemView = listView.getChildAt(headerViewCount + position
					- listView.getFirstVisiblePosition());

			if (itemView != null) {
				bindView(itemView, position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract View createView(int pos, View view, ViewGroup viewGroup);

	protected abstract void bindView(View view, int position);
	
	public List getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null instead of throwing.
		return (position >= 0 && position < items.size()) ? items.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when items before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		// A recycled view is passed on unchanged, so bindView has to overwrite whatever an earlier
		// position left in it.
		if (view == null) {
			view = createView(position, view, viewGroup);
		}

		// An exception in bindView is printed and the partly bound view is still returned.
		try {
			bindView(view, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
}

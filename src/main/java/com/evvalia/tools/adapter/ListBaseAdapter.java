/*
 * Holds the data list for a BaseAdapter with no reference to a list view, and leaves getView to
 * subclasses. The mutators change the list without notifying observers, so callers call refresh
 * after them.
 */
package com.evvalia.tools.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter辅助类
 *
 */
public abstract class ListBaseAdapter extends BaseAdapter {

	/**
	 * 用于获得数据列表
	 */
	protected List items = new ArrayList();
	protected Context context = null;
	
	public ListBaseAdapter(Context context) {
		this.context = context;
	}
	
	public List getItems() {
		return items;
	}

	public void addItem(Object item) {
		items.add(item);
	}

	/**
	 * Keeps the caller's list itself rather than a copy; null becomes a new empty list.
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

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null, and getItemId below uses the position as the id.
		return (position >= 0 && position < items.size()) ? items.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

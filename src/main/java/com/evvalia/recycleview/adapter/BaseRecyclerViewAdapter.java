/*
 * Keeps a list of items behind a RecyclerView adapter and offers add, remove and lookup by
 * position; list changes reach the view only when refresh calls notifyDataSetChanged.
 */
package com.evvalia.recycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.evvalia.recyclerview.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<DataType, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
	private List<DataType> mList = new ArrayList<DataType>();
	private Context mContext = null;

	public BaseRecyclerViewAdapter(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * The list is kept by reference, so later changes to the caller's list change the adapter's
	 * items; null becomes a new empty list.
	 */
	public void setList(List<DataType> list) {
		if (list != null) {
			mList = list;
		} else {
			mList = new ArrayList<DataType>();
		}
	}

	public List<DataType> getList() {
		return mList;
	}

	public void addItem(DataType data) {
		mList.add(data);
	}

	public void addItem(DataType data, int position) {
		mList.add(position, data);
	}

	public void addAll(List<DataType> list) {
		mList.addAll(list);
	}

	public void addAll(List<DataType> list, int position) {
		mList.addAll(position, list);
	}

	public boolean removeItem(DataType data) {
		return mList.remove(data);
	}

	/**
	 * Takes an int, so removeItem(3) on a list of Integers removes by position, not by value.
	 */
	public DataType removeItem(int position) {
		return mList.remove(position);
	}

	public void removeAll(List<DataType> list) {
		mList.removeAll(list);
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return (mList == null) ? 0 : mList.size();
	}

	public DataType getItem(int position) {
		return mList.get(position);
	}

}

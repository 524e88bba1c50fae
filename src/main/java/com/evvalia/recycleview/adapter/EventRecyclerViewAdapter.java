/*
 * Adds item click and long-click dispatch on top of the list adapter: subclasses build bare
 * holders in onCreateViewHolderWithOutEvent, and onCreateViewHolder wraps each holder with
 * listeners that report its current layout position to whichever item listeners are set.
 */
package com.evvalia.recycleview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evvalia.recyclerview.viewholder.EventViewHolder;

public abstract class EventRecyclerViewAdapter<DataType, VH extends EventViewHolder> extends
		BaseRecyclerViewAdapter<DataType, VH> {
	public EventRecyclerViewAdapter(Context context) {
		super(context);
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int position) {
		final VH viewHolder = onCreateViewHolderWithOutEvent(parent, position);
		viewHolder.onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item listener is read at click time, so a listener set after holders exist
				// still receives clicks.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(viewHolder.getLayoutPosition());
				}
			}
		};

		viewHolder.onLongClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// With no long-click listener this returns false, leaving the long press
				// unconsumed.
				boolean result = false;
				if (mOnItemLongClickListener != null) {
					result = mOnItemLongClickListener.onItemLongClick(viewHolder.getLayoutPosition());
				}
				return result;
			}
		};

		viewHolder.itemView.setOnClickListener(viewHolder.onClickListener);
		viewHolder.itemView.setOnLongClickListener(viewHolder.onLongClickListener);
		return viewHolder;
	}

	public abstract VH onCreateViewHolderWithOutEvent(ViewGroup parent, int position);

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener l) {
		mOnItemLongClickListener = l;
	}

	private OnItemClickListener mOnItemClickListener = null;
	private OnItemLongClickListener mOnItemLongClickListener = null;

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(int position);
	}

}

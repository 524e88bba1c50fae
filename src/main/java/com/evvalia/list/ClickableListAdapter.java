/*
 * Adapter base that wires item click and long-click callbacks into every holder it creates.
 * Subclasses build holders in onCreateItemHolder, and createItemHolder attaches an
 * ItemClickListener and an ItemLongClickListener. These read the adapter's listener fields only
 * when a click happens, so listeners can be set or replaced after holders exist.
 */
package com.evvalia.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evvalia.holder.ListenerViewHolder;

public abstract class ClickableListAdapter extends BaseListAdapter {
    public ClickableListAdapter(Context context) {
        super(context);
    }

    /**
     * Both may stay null, in which case the holder listeners ignore clicks.
     */
    OnItemClickListener onItemClickListener = null;
    OnItemLongClickListener onItemLongClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public abstract ListenerViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public ListenerViewHolder createItemHolder(ViewGroup parent, int viewType){
        ListenerViewHolder holder = onCreateItemHolder(parent, viewType);
        holder.clickListener = new ItemClickListener(this, holder);
        holder.longClickListener = new ItemLongClickListener(this, holder);
        holder.itemView.setOnClickListener(holder.clickListener);
        holder.itemView.setOnLongClickListener(holder.longClickListener);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

}

/*
 * Forwards a long click to the adapter's OnItemLongClickListener with the holder's position and
 * returns that listener's result. With no listener set it returns false, so the long click is not
 * consumed.
 */
package com.evvalia.list;

import android.view.View;

import com.evvalia.holder.ListenerViewHolder;

class ItemLongClickListener implements View.OnLongClickListener{
    final ListenerViewHolder holder;
    final ClickableListAdapter adapter;
    ItemLongClickListener(ClickableListAdapter adapter, ListenerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        if(adapter.onItemLongClickListener != null){
            result = adapter.onItemLongClickListener.onItemLongClick(holder.getPosition());
        }
        return result;
    }
}

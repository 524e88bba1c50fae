/*
 * Forwards a click on a holder's item view to the adapter's OnItemClickListener, passing the
 * holder's position at click time. It does nothing when no listener is set.
 */
package com.evvalia.list;

import android.view.View;

import com.evvalia.holder.ListenerViewHolder;

class ItemClickListener implements View.OnClickListener {
    final ListenerViewHolder holder;
    final ClickableListAdapter adapter;
    ItemClickListener(ClickableListAdapter adapter, ListenerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(adapter.onItemClickListener != null){
            adapter.onItemClickListener.onItemClick(holder.getPosition());
        }
    }
}

/*
 * Forwards a row button click to the adapter's listener, with the position currently stored on the
 * row's holder.
 */
package com.evvalia.adapter.file;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final TransferViewHolder holder;
    
    ItemClickListener(TransferViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View v) {
        
        // A position of -1 means the holder has not yet been bound, so the click is dropped; a
        // null listener drops it too.
        if(holder.position  != -1) {
            if(holder.owner.listener != null) {
                holder.owner.listener.onButtonClick(holder.position);
            }
        }
    }
}

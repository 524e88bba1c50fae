/*
 * View holder for a TransferListAdapter row. It holds the row's widgets, the item position it was
 * last bound to, and a click listener tied to this holder.
 */
package com.evvalia.adapter.file;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalia.tools.tviews.AsyncLoaderImageView;

class TransferViewHolder {
    public AsyncLoaderImageView thumbnail;
    public TextView titleView;
    public ProgressBar progressBar;
    public Button actionButton;
    public TextView sizeView;
    public View.OnClickListener clickListener;
    
    /**
     * Starts at -1, which ItemClickListener treats as unbound; bindView and updateProgress set it.
     */
    public int position;
    
    /**
     * Back reference that lets the click listener reach the adapter's listener.
     */
    final TransferListAdapter owner;
    
    TransferViewHolder(TransferListAdapter owner) {
        this.owner = owner;
        this.thumbnail = null;
        this.titleView = null;
        this.progressBar = null;
        this.actionButton = null;
        this.sizeView = null;
        this.position = -1;
        // Created once per holder, so clicks always read this holder's current position.
        this.clickListener = new ItemClickListener(this);
    }
}

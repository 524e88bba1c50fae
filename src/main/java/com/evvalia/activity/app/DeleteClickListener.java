/*
 * On click, starts a background thread that deletes the files behind the selected items. The list
 * reference is kept as passed and read later by that thread.
 */
package com.evvalia.activity.app;

import android.view.View;

import java.util.List;

class DeleteClickListener implements View.OnClickListener {
    
    final LocalVideoActivity activity;
    final List selectedItems;
    
    DeleteClickListener(LocalVideoActivity activity, List selectedItems) {
        this.activity = activity;
        this.selectedItems = selectedItems;
    }

    @Override
    public void onClick(View v) {
        new DeleteVideosThread(this).start();
    }

}

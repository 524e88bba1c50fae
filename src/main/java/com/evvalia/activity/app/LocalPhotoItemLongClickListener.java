/*
 * Enters select mode on a long press: the pressed photo becomes selected and the bottom bar is
 * shown.
 */
package com.evvalia.activity.app;

import android.view.View;
import android.widget.AdapterView;

class LocalPhotoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LocalPhotoActivity activity;

    LocalPhotoItemLongClickListener(LocalPhotoActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // When the bottom bar is already selected, returning false leaves the press unconsumed and
        // nothing changes.
        if (this.activity.bottomBar.isSelected()) {
            return false;
        }
        this.activity.photoAdapter.setSelectMode(true);
        this.activity.photoAdapter.setItemSelected(position, true);
        // 0 is View.VISIBLE.
        this.activity.bottomBar.setVisibility(0);
        return true;
    }
}

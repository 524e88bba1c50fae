package com.evvalia.activity.app;

import android.view.View;
import android.widget.AdapterView;

class LocalPhotoItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final LocalPhotoActivity this$0;

    LocalPhotoItemLongClickListener(LocalPhotoActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.this$0.bottomBar.isSelected()) {
            return false;
        }
        this.this$0.photoAdapter.setSelectMode(true);
        this.this$0.photoAdapter.setItemSelected(position, true);
        this.this$0.bottomBar.setVisibility(0);
        return true;
    }
}

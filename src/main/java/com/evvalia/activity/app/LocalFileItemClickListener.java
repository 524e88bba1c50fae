package com.evvalia.activity.app;

import android.view.View;
import android.widget.AdapterView;

class LocalFileItemClickListener implements AdapterView.OnItemClickListener {
    final LocalFileActivity this$0;

    LocalFileItemClickListener(LocalFileActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            this.this$0.openVideoList();
        } else if (position == 1) {
            this.this$0.openPhotoList();
        }
    }
}

/*
 * Routes a tap in the local file menu: row 0 opens the video list, row 1 opens the photo list, and
 * any other row does nothing.
 */
package com.evvalia.activity.app;

import android.view.View;
import android.widget.AdapterView;

class LocalFileItemClickListener implements AdapterView.OnItemClickListener {
    final LocalFileActivity activity;

    LocalFileItemClickListener(LocalFileActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            this.activity.openVideoList();
        } else if (position == 1) {
            this.activity.openPhotoList();
        }
    }
}

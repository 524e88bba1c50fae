/*
 * Save button handler that runs VideoEditSaveRunnable through the filter loader's runWithDialog.
 */
package com.evvalia.activity.app;

import android.view.View;

class VideoEditSaveClickListener implements View.OnClickListener {
    final VideoEditActivity activity;

    VideoEditSaveClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.filterLoader.runWithDialog(new VideoEditSaveRunnable(this));
    }
}

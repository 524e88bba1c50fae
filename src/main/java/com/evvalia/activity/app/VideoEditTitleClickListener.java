/*
 * Reads the text from the cancel dialog into tempPath, then runs VideoEditTitleRunnable through
 * runWithDialog to apply it as the title.
 */
package com.evvalia.activity.app;

import android.view.View;

class VideoEditTitleClickListener implements View.OnClickListener {
    final VideoEditActivity activity;

    VideoEditTitleClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // tempPath has to be set before the runnable is queued, because the runnable reads it.
        this.activity.tempPath = this.activity.cancelDialog.getInputText();
        this.activity.filterLoader.runWithDialog(new VideoEditTitleRunnable(this));
    }
}

/*
 * Click handler that calls play on the activity's editor and does nothing while the editor is
 * null.
 */
package com.evvalia.activity.app;

import android.view.View;

class VideoEditPlayClickListener implements View.OnClickListener {
    final VideoEditActivity activity;

    VideoEditPlayClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.videoEdit != null) {
            this.activity.videoEdit.play();
        }
    }
}

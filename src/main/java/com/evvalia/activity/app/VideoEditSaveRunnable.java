/*
 * Releases the editor before saving: if one exists it sends code 7, stops playback, destroys the
 * editor and nulls the field. Code 16 is sent in either case.
 */
package com.evvalia.activity.app;

import com.evvalia.tools.util.Logger;

class VideoEditSaveRunnable implements Runnable {
    final VideoEditSaveClickListener listener;

    VideoEditSaveRunnable(VideoEditSaveClickListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.listener.activity.videoEdit != null) {
            this.listener.activity.handler.sendEmptyMessage(7);
            Logger.logDebug("VideoEditActivity", "onClickSaveButton stopPlayerFile");
            this.listener.activity.videoEdit.stopPlay();
            this.listener.activity.videoEdit.destory();
            // Nulling the field makes the null checks in the other editor callbacks skip the
            // released object.
            this.listener.activity.videoEdit = null;
        }
        this.listener.activity.handler.sendEmptyMessage(16);
    }
}

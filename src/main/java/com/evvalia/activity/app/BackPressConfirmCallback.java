/*
 * Runnable that stops file playback and cancels any merge on the activity's clip object when one
 * exists, then always sends message code 81 to the activity's handler.
 */
package com.evvalia.activity.app;

class BackPressConfirmCallback implements Runnable {
    final VideoClipActivity activity;

    BackPressConfirmCallback(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.activity.videoClip != null) {
            this.activity.videoClip.stopPlayFile();
            this.activity.videoClip.cancelMegerFiles();
        }
        this.activity.handler.sendEmptyMessage(81);
    }
}

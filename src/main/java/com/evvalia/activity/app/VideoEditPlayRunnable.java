/*
 * Restarts the preview: any current playback is stopped, then the input plays with its music if an
 * input path is set.
 */
package com.evvalia.activity.app;

class VideoEditPlayRunnable implements Runnable {
    final VideoEditActivity activity;

    VideoEditPlayRunnable(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.activity.videoEdit != null) {
            this.activity.videoEdit.stopPlay();
        }
        // A null or empty input path skips playback and sends code 7. Otherwise code 6 is sent
        // even after a negative start result has gone to onPlayCallback.
        if (this.activity.inputPath != null && this.activity.inputPath.length() > 0) {
            int ret = this.activity.videoEdit.startPlay(this.activity.inputPath, this.activity.musicPath);
            if (ret < 0) {
                this.activity.onPlayCallback(3, 0, 0);
            }
            this.activity.handler.sendEmptyMessage(6);
            return;
        }
        this.activity.handler.sendEmptyMessage(7);
    }
}

/*
 * Applies a new title by stopping playback, setting the title from tempPath and restarting
 * playback of the input and music. A negative start result goes to onPlayCallback with code 3.
 */
package com.evvalia.activity.app;

class VideoEditTitleRunnable implements Runnable {
    final VideoEditTitleClickListener listener;

    VideoEditTitleRunnable(VideoEditTitleClickListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.activity.videoEdit.stopPlay();
        this.listener.activity.videoEdit.setTitle(this.listener.activity.tempPath);
        int ret = this.listener.activity.videoEdit.startPlay(this.listener.activity.inputPath, this.listener.activity.musicPath);
        if (ret < 0) {
            this.listener.activity.onPlayCallback(3, 0, 0);
        }
    }
}

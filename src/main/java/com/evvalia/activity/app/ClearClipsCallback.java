/*
 * Runnable that stops the activity's playback and then sends message code 65 to its handler.
 */
package com.evvalia.activity.app;

class ClearClipsCallback implements Runnable {
    final VideoClipActivity activity;

    ClearClipsCallback(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.stopPlayback();
        this.activity.handler.sendEmptyMessage(65);
    }
}

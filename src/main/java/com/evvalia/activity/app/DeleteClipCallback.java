/*
 * Runnable that pauses the activity, then queues a VideoClipPostRunnable on the handler so the
 * audio source sheet is shown in a later step.
 */
package com.evvalia.activity.app;

class DeleteClipCallback implements Runnable {
    final VideoClipActivity activity;

    DeleteClipCallback(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.pause();
        this.activity.handler.post(new VideoClipPostRunnable(this));
    }
}

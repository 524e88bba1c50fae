/*
 * Posted by DeleteClipCallback after it pauses the activity; shows the activity's audio source
 * sheet.
 */
package com.evvalia.activity.app;

class VideoClipPostRunnable implements Runnable {
    final DeleteClipCallback runnable;

    VideoClipPostRunnable(DeleteClipCallback runnable) {
        this.runnable = runnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.runnable.activity.showAudioSourceSheet();
    }
}

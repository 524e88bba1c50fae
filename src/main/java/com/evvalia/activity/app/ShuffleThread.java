/*
 * Rebuilds the clip list on a background thread. After sending message code 5 it marks the preview
 * pending and pauses playback, then builds nodes from the given clips and position, posts them as
 * message code 4, clears the exporting flag and sends code 6.
 */
package com.evvalia.activity.app;

import android.os.Message;

import java.util.List;

class ShuffleThread extends Thread {
    final VideoClipActivity activity;
    final List clips;
    final int position;

    ShuffleThread(VideoClipActivity activity, List clips, int position) {
        this.activity = activity;
        this.clips = clips;
        this.position = position;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        this.activity.handler.sendEmptyMessage(5);
        this.activity.previewPending = true;
        this.activity.videoClip.pause();
        this.activity.pause();
        // The node list reaches the UI only through the handler message that follows.
        List clipList = this.activity.createClipNodes(this.clips, this.position);
        Message.obtain(this.activity.handler, 4, clipList).sendToTarget();
        this.activity.exporting = false;
        this.activity.handler.sendEmptyMessage(6);
    }
}

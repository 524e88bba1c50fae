package com.evvalia.activity.app;

import android.os.Message;

import java.util.List;

class ShuffleThread extends Thread {
    final VideoClipActivity this$0;
    final List clips;
    final int position;

    ShuffleThread(VideoClipActivity this$0, List clips, int position) {
        this.this$0 = this$0;
        this.clips = clips;
        this.position = position;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        this.this$0.handler.sendEmptyMessage(5);
        this.this$0.previewPending = true;
        this.this$0.videoClip.pause();
        this.this$0.pause();
        List clipList = this.this$0.createClipNodes(this.clips, this.position);
        Message.obtain(this.this$0.handler, 4, clipList).sendToTarget();
        this.this$0.exporting = false;
        this.this$0.handler.sendEmptyMessage(6);
    }
}

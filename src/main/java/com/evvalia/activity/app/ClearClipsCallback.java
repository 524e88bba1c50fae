package com.evvalia.activity.app;

class ClearClipsCallback implements Runnable {
    final VideoClipActivity this$0;

    ClearClipsCallback(VideoClipActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.this$0.stopPlayback();
        this.this$0.handler.sendEmptyMessage(65);
    }
}

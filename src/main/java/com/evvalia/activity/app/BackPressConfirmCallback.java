package com.evvalia.activity.app;

class BackPressConfirmCallback implements Runnable {
    final VideoClipActivity this$0;

    BackPressConfirmCallback(VideoClipActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.videoClip != null) {
            this.this$0.videoClip.stopPlayFile();
            this.this$0.videoClip.cancelMegerFiles();
        }
        this.this$0.handler.sendEmptyMessage(81);
    }
}

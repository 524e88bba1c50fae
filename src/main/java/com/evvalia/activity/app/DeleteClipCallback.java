package com.evvalia.activity.app;

class DeleteClipCallback implements Runnable {
    final VideoClipActivity this$0;

    DeleteClipCallback(VideoClipActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.this$0.pause();
        this.this$0.handler.post(new VideoClipPostRunnable(this));
    }
}

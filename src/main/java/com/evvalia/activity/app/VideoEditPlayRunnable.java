package com.evvalia.activity.app;

class VideoEditPlayRunnable implements Runnable {
    final VideoEditActivity this$0;

    VideoEditPlayRunnable(VideoEditActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.videoEdit != null) {
            this.this$0.videoEdit.stopPlay();
        }
        if (this.this$0.inputPath != null && this.this$0.inputPath.length() > 0) {
            int ret = this.this$0.videoEdit.startPlay(this.this$0.inputPath, this.this$0.musicPath);
            if (ret < 0) {
                this.this$0.onPlayCallback(3, 0, 0);
            }
            this.this$0.handler.sendEmptyMessage(6);
            return;
        }
        this.this$0.handler.sendEmptyMessage(7);
    }
}

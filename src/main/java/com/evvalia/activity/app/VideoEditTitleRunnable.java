package com.evvalia.activity.app;

class VideoEditTitleRunnable implements Runnable {
    final VideoEditTitleClickListener listener;

    VideoEditTitleRunnable(VideoEditTitleClickListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.listener.this$0.videoEdit.stopPlay();
        this.listener.this$0.videoEdit.setTitle(this.listener.this$0.tempPath);
        int ret = this.listener.this$0.videoEdit.startPlay(this.listener.this$0.inputPath, this.listener.this$0.musicPath);
        if (ret < 0) {
            this.listener.this$0.onPlayCallback(3, 0, 0);
        }
    }
}

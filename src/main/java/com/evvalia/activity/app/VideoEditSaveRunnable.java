package com.evvalia.activity.app;

import com.evvalia.tools.util.Logger;

class VideoEditSaveRunnable implements Runnable {
    final VideoEditSaveClickListener listener;

    VideoEditSaveRunnable(VideoEditSaveClickListener listener) {
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.listener.this$0.videoEdit != null) {
            this.listener.this$0.handler.sendEmptyMessage(7);
            Logger.logDebug("VideoEditActivity", "onClickSaveButton stopPlayerFile");
            this.listener.this$0.videoEdit.stopPlay();
            this.listener.this$0.videoEdit.destory();
            this.listener.this$0.videoEdit = null;
        }
        this.listener.this$0.handler.sendEmptyMessage(16);
    }
}

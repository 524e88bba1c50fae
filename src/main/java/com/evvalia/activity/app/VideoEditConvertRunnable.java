package com.evvalia.activity.app;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;

class VideoEditConvertRunnable implements Runnable {
    final VideoEditActivity this$0;

    VideoEditConvertRunnable(VideoEditActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.videoEdit != null) {
            this.this$0.handler.sendEmptyMessage(7);
            Logger.logDebug("VideoEditActivity", "onClickSaveButton stopPlayerFile");
            this.this$0.videoEdit.stopPlay();
        }
        this.this$0.outputPath = AppFileManager.getInstance().getVideoPath() + "/" + FormatUtils.formatCurrentTime("yyyyMMdd_HHmmss") + ".mp4";
        int ret = this.this$0.videoEdit.startConvert(this.this$0.inputPath, this.this$0.musicPath, this.this$0.outputPath);
        if (ret < 0) {
            this.this$0.onConvertCallback(3, 0, 0);
        }
    }
}

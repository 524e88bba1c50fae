/*
 * Stops any preview and starts converting the input video, with the chosen music, into a new MP4
 * file in the app's video folder.
 */
package com.evvalia.activity.app;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.tools.util.Logger;

class VideoEditConvertRunnable implements Runnable {
    final VideoEditActivity activity;

    VideoEditConvertRunnable(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.activity.videoEdit != null) {
            this.activity.handler.sendEmptyMessage(7);
            Logger.logDebug("VideoEditActivity", "onClickSaveButton stopPlayerFile");
            this.activity.videoEdit.stopPlay();
        }
        // The file name is the current time in yyyyMMdd_HHmmss form plus .mp4, so names are unique
        // per second.
        this.activity.outputPath = AppFileManager.getInstance().getVideoPath() + "/" + FormatUtils.formatCurrentTime("yyyyMMdd_HHmmss") + ".mp4";
        int ret = this.activity.videoEdit.startConvert(this.activity.inputPath, this.activity.musicPath, this.activity.outputPath);
        // A negative result from startConvert is reported through onConvertCallback with code 3
        // and two zeros.
        if (ret < 0) {
            this.activity.onConvertCallback(3, 0, 0);
        }
    }
}

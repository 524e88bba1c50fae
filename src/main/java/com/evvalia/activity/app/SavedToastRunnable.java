/*
 * Posted after a photo copy succeeds. It shows the saved toast and has the media scanner index the
 * copy's target file, taking both the activity and the file from the copy task.
 */
package com.evvalia.activity.app;

import com.evvalia.tools.MediaScanUtil;
import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class SavedToastRunnable implements Runnable {
    
    final PhotoCopyRunnable task;
    
    SavedToastRunnable(PhotoCopyRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        Logger.showSingleToast(task.activity, task.activity.getString(R.string.photo_was_saved));
        MediaScanUtil.scanFile(task.targetFile, task.activity);
    }
}

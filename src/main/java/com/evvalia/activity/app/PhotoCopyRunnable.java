package com.evvalia.activity.app;

import com.evvalia.manager.app_file.AppFileManager;

import java.io.File;

class PhotoCopyRunnable implements Runnable {
    
    final ShowNetworkPhotoActivity activity;
    final File sourceFile;
    final File targetFile;
    
    PhotoCopyRunnable(ShowNetworkPhotoActivity activity, File sourceFile, File targetFile) {
        this.activity = activity;
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
    }

    @Override
    public void run() {
        // Copies off the UI thread, then posts the toast and media scan back to the handler
        // thread, only when the copy succeeded.
        if (AppFileManager.getInstance().copyFile(sourceFile, targetFile)) {
            activity.handler.post(new SavedToastRunnable(this));
        }
    }
}

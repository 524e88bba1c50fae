/*
 * Clears the app cache directory and the in-memory bitmap cache off the main thread and enables
 * sync in ShareManager. The work is bracketed by handler messages 1 and 2.
 */
package com.evvalia.activity.community;

import android.os.Message;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.net.ShareManager;
import com.evvalia.tools.BitmapCache;

class CacheClearThread extends Thread {

    final CacheClearClickListener clickListener;

    CacheClearThread(CacheClearClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        Message.obtain(clickListener.activity.handler, 1)
                .sendToTarget();

        AppFileManager.getInstance()
                .clearCacheDir();
        ShareManager.setSyncEnabled(true);
        BitmapCache.clearMemory();

        Message.obtain(clickListener.activity.handler, 2).sendToTarget();
        // Resetting tokenSaved lets the next click start another clear.
        synchronized (clickListener.activity) {
            clickListener.activity.tokenSaved = false;
        }
    }
}

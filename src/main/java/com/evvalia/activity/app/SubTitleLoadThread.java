/*
 * Loads the next batch of up to 10 mottos in the background and hands it to the activity handler
 * as message 1. Messages 2 and 3 come before and after the batch.
 */
package com.evvalia.activity.app;

import android.os.Message;

import com.evvalia.net.ShareManager;

import java.util.List;

class SubTitleLoadThread extends Thread {
    
    final PhotoFilterChooseSubTitleActivity activity;
    
    SubTitleLoadThread(PhotoFilterChooseSubTitleActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.handler.sendEmptyMessage(2);
        // searchPage grows on every request. selectedIndex is the running offset, for example 20
        // after two full batches.
        List list = ShareManager.getMottos(activity.searchPage++,activity.selectedIndex,10);
        if (list != null && list.size() > 0) {
            activity.selectedIndex += list.size();
        } else {
            // An empty or failed batch restarts from offset 0 and tries once more, so the list
            // wraps back to the start.
            activity.selectedIndex = 0;
            list = ShareManager.getMottos(activity.searchPage++, activity.selectedIndex, 10);
            if (list != null && list.size() > 0) {
                activity.selectedIndex += list.size();
            }
        }
        Message.obtain(activity.handler, 1, list).sendToTarget();
        // Cleared before message 3 is sent.
        activity.searching = false;
        activity.handler.sendEmptyMessage(3);
    }

}

/*
 * Loads, on a background thread, the first page of up to 30 accounts that the activity's user
 * follows. The list, or null, goes to the activity handler as message 1.
 */
package com.evvalia.activity.app;

import android.os.Message;

import com.evvalia.net.ShareManager;

import java.util.List;

class AttentionPeopleLoadThread extends Thread {
    
    final AttentionPeopleActivity activity;
    
    AttentionPeopleLoadThread(AttentionPeopleActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.showWaitDialog();
        if (activity.user != null) {
            // The offset restarts at 0, so this thread always fetches the first page. Afterwards
            // state holds how many were loaded, for example 30 after a full page.
            activity.state = 0;
            List infos = ShareManager.getUserFollows(
                                            activity.user.id, activity.state, 30);
            if (infos != null) {
                activity.state += infos.size();
            }
            Message.obtain(activity.handler, 1, infos).sendToTarget();
        }
        // Reached even when user is null and nothing was fetched, so the flag is reset and the
        // dialog dismissed in every case.
        activity.loadStarted = false;
        activity.dismissWaitDialog();
    }
}

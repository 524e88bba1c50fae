/*
 * Logs out the activity's current user on a background thread with the loading indicator shown,
 * then finishes the activity.
 */
package com.evvalia.activity.community;

import com.evvalia.net.ShareManager;

class LogoutThread extends Thread {

    final CommunityUserSettingActivity activity;

    LogoutThread(CommunityUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoading();
        ShareManager.logout(activity.currentUser);
        activity.hideLoading();
        activity.finish();
    }
}

/*
 * Uses the activity's tokenSaved flag as a busy marker. A click starts a cache-clearing thread
 * only when no clear is running, and CacheClearThread resets the flag when it finishes.
 */
package com.evvalia.activity.community;

import android.view.View;

class CacheClearClickListener implements View.OnClickListener {

    final CommunityUserSettingActivity activity;

    CacheClearClickListener(CommunityUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.tokenSaved) {
            activity.tokenSaved = true;
            new CacheClearThread(this).start();
        }
    }
}

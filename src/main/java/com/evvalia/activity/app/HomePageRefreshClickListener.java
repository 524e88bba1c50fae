/*
 * Click handler that starts a download of the APK, using the name and path currently stored on the
 * home page activity.
 */
package com.evvalia.activity.app;

import android.view.View;

class HomePageRefreshClickListener implements View.OnClickListener {
    final HomePageAcitvity activity;

    HomePageRefreshClickListener(HomePageAcitvity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.downloadApk(this.activity.apkName, this.activity.apkPath);
    }
}

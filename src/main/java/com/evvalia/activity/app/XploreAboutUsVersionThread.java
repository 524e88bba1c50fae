/*
 * Checks for an update on a background thread. It loads the remote version file, stores the remote
 * version code, APK name, APK URL and installed version code on the activity, then sends message
 * 1; any failure sends message 2 instead. checkingUpdate is cleared in both cases, so another
 * check can start.
 */
package com.evvalia.activity.app;

import com.evvalia.b.UpdateChecker;
import com.evvalia.b.UpdateConfig;

class XploreAboutUsVersionThread extends Thread {
    final XploreAboutUsActivity activity;

    XploreAboutUsVersionThread(XploreAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        UpdateChecker update = new UpdateChecker(this.activity, "http://" + System.getProperty("server.host", "203.0.113.10") + "/sns/wp-content/uploads/app/xplore/" + UpdateConfig.VERSION_FILE_NAME, UpdateConfig.PACKAGE_NAME);
        try {
            update.loadRemoteJson();
            String version_code = update.getJsonString("version_code");
            // A missing or non-numeric version_code throws here, skipping the remaining fields and
            // leading to message 2.
            this.activity.downloadState = Integer.parseInt(version_code);
            this.activity.apkName = update.getJsonString("new_apk_name");
            this.activity.apkUrl = update.getJsonString("new_apk_path");
            this.activity.downloadProgress = update.getVersionCodeOrZero();
            this.activity.updateHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            this.activity.updateHandler.sendEmptyMessage(2);
            e.printStackTrace();
        }
        this.activity.checkingUpdate = false;
    }
}

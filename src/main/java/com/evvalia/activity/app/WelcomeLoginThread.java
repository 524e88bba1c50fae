/*
 * Runs startup work off the main thread: it initialises the SDKs, signs in automatically and, when
 * on Wi-Fi, reads a remote version file to decide whether an update exists. The result goes to the
 * welcome screen as message 1. Its arg1 is 1 when the remote version code is higher than the
 * installed one, its arg2 is the hint type, and the APK name and path travel in a bundle. Sending
 * waits on startSemaphore, so the message is delivered only once the activity releases a permit.
 */
package com.evvalia.activity.app;

import android.os.Bundle;
import android.os.Message;

import com.sydatro.api.User;
import com.evvalia.application.TMApplication;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.net.ShareManager;
import com.evvalia.b.UpdateChecker;
import com.evvalia.b.UpdateConfig;

class WelcomeLoginThread extends Thread {
    final WelcomeActivity activity;

    WelcomeLoginThread(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        int hint_type;
        UpdateChecker update;
        String update_apk_name = null;
        String update_apk_path = null;
        int update_version = 0;
        try {
            ((TMApplication) this.activity.getApplication()).initSdks();
            this.activity.autoLogin();
            User user = ShareManager.getCurrentUser();
            System.out.println("auto login user = " + user);
            ApWifiManager ap = ApWifiManager.getInstance();
            if (ap.isWifiConnected()) {
                update_version = 0;
                // The host comes from the server.host system property, with a built-in default.
                update = new UpdateChecker(this.activity, "http://" + System.getProperty("server.host", "203.0.113.10") + "/sns/wp-content/uploads/app/xplore/" + UpdateConfig.VERSION_FILE_NAME, UpdateConfig.PACKAGE_NAME);
                update.loadRemoteJson();
                String version_code = update.getJsonString("version_code");
                int codes = Integer.parseInt(version_code);
                update_apk_name = update.getJsonStringSafe("new_apk_name");
                update_apk_path = update.getJsonStringSafe("new_apk_path");
                String hint_type2 = update.getJsonStringSafe("hint_type");
                int oldVersion = update.getVersionCodeOrZero();
                // For example, a remote version_code of 12 against an installed code of 11 sets
                // update_version to 1; equal codes leave it at 0.
                if (codes > oldVersion) {
                    update_version = 1;
                }
                if (hint_type2 != null) {
                    hint_type = Integer.parseInt(hint_type2);
                } else {
                    hint_type = 0;
                }
            } else {
                hint_type = 0;
            }
        } catch (Exception e) {
            hint_type = 0;
            e.printStackTrace();
        }
        // Pending message 1 entries are removed so the handler sees only this result.
        this.activity.handler.removeMessages(1);
        Message msg = Message.obtain(this.activity.handler, 1, update_version, hint_type);
        Bundle bundle = new Bundle();
        bundle.putString("update_apk_path", update_apk_path);
        bundle.putString("update_apk_name", update_apk_name);
        msg.setData(bundle);
        try {
            // If the wait is interrupted, the message is still sent without a permit.
            this.activity.startSemaphore.acquire();
        } catch (InterruptedException e2) {
            e2.printStackTrace();
        }
        this.activity.handler.sendMessage(msg);
    }
}

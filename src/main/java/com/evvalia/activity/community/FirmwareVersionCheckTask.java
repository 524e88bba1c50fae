/*
 * Fetches a JSON version descriptor over HTTP from a host read from the server.host system
 * property. It stores the descriptor's download path and a derived file name on the activity, then
 * reports to the handler whether that file already exists in the temp directory.
 */
package com.evvalia.activity.community;

import android.os.Message;

import java.io.File;

import org.json.JSONObject;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.util.FormatUtils;

class FirmwareVersionCheckTask implements Runnable {

    final CommunityUserSettingActivity activity;

    FirmwareVersionCheckTask(CommunityUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String urlStr = "http://" + System.getProperty("server.host", "203.0.113.10") + "/sns/wp-content/uploads/firmware/C1/Version.txt";
            urlStr = urlStr.replace(" ", "%20");
            String jsonStr = FormatUtils.fetchUrlText(urlStr);

            // A null or empty response sends message 4.
            if (jsonStr != null && jsonStr.length() != 0) {
                JSONObject jo = new JSONObject(jsonStr);
                activity.firmwareUrl = jo.getString("path");
                // The file name is the version string plus .bin, so version 1.2 gives 1.2.bin.
                String fileName = jo.getString("version") + ".bin";

                // the version names a single file inside the temp directory
                if (!new File(fileName).getName().equals(fileName)) {
                    // A version such as a/b gives getName b, fails this check and sends message 4.
                    // firmwareUrl has already been set at that point.
                    activity.handler.sendEmptyMessage(4);
                    return;
                }

                activity.firmwareFileName = fileName;

                File savedFile = new File(AppFileManager.getInstance()
                        .getTempDir(), activity.firmwareFileName);

                // arg1 is 1 when the firmware file still has to be downloaded
                if (savedFile.exists()) {
                    Message.obtain(activity.handler, 3, 0, 0)
                            .sendToTarget();
                } else {
                    Message.obtain(activity.handler, 3, 1, 0)
                            .sendToTarget();
                }
            } else {
                activity.handler.sendEmptyMessage(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

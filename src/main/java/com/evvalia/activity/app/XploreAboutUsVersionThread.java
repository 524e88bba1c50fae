package com.evvalia.activity.app;

import com.evvalia.b.UpdateChecker;
import com.evvalia.b.UpdateConfig;

class XploreAboutUsVersionThread extends Thread {
    final XploreAboutUsActivity this$0;

    XploreAboutUsVersionThread(XploreAboutUsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        UpdateChecker update = new UpdateChecker(this.this$0, "http://" + System.getProperty("server.host", "203.0.113.10") + "/sns/wp-content/uploads/app/xplore/" + UpdateConfig.VERSION_FILE_NAME, UpdateConfig.PACKAGE_NAME);
        try {
            update.loadRemoteJson();
            String version_code = update.getJsonString("version_code");
            this.this$0.downloadState = Integer.parseInt(version_code);
            this.this$0.apkName = update.getJsonString("new_apk_name");
            this.this$0.apkUrl = update.getJsonString("new_apk_path");
            this.this$0.downloadProgress = update.getVersionCodeOrZero();
            this.this$0.updateHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            this.this$0.updateHandler.sendEmptyMessage(2);
            e.printStackTrace();
        }
        this.this$0.checkingUpdate = false;
    }
}

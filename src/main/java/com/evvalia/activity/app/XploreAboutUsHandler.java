/*
 * Shows the result of an update check on the about screen. Message 1 compares the fetched remote
 * version with the installed one, message 2 reports a failed check, and other messages are
 * ignored.
 */
package com.evvalia.activity.app;

import android.os.Handler;
import android.os.Message;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class XploreAboutUsHandler extends Handler {
    final XploreAboutUsActivity activity;

    XploreAboutUsHandler(XploreAboutUsActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The version thread stores the remote version code in downloadState and the
                // installed code in downloadProgress. For example, 5 against 4 shows the update
                // dialog, while 4 against 4 shows the latest-version toast.
                if (this.activity.downloadState > this.activity.downloadProgress) {
                    // A dialog that is already showing is dismissed first, then shown again with
                    // the title set.
                    if (this.activity.updateDialog.isShowing()) {
                        this.activity.updateDialog.dismiss();
                    }
                    String title = this.activity.getString(R.string.app_update_dialog_tips);
                    this.activity.updateDialog.setTitle(title);
                    this.activity.updateDialog.show();
                    return;
                }
                Logger.showSingleToast(this.activity, this.activity.getString(R.string.app_update_latest_version));
                return;
            case 2:
                Logger.showSingleToast(this.activity, this.activity.getString(R.string.app_update_dialog_failed));
                return;
            default:
                return;
        }
    }
}

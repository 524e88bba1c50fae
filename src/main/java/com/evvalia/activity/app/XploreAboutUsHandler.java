package com.evvalia.activity.app;

import android.os.Handler;
import android.os.Message;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class XploreAboutUsHandler extends Handler {
    final XploreAboutUsActivity this$0;

    XploreAboutUsHandler(XploreAboutUsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (this.this$0.downloadState > this.this$0.downloadProgress) {
                    if (this.this$0.updateDialog.isShowing()) {
                        this.this$0.updateDialog.dismiss();
                    }
                    String title = this.this$0.getString(R.string.app_update_dialog_tips);
                    this.this$0.updateDialog.setTitle(title);
                    this.this$0.updateDialog.show();
                    return;
                }
                Logger.showSingleToast(this.this$0, this.this$0.getString(R.string.app_update_latest_version));
                return;
            case 2:
                Logger.showSingleToast(this.this$0, this.this$0.getString(R.string.app_update_dialog_failed));
                return;
            default:
                return;
        }
    }
}

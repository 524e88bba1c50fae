/*
 * Starts a firmware download into the temp directory. It uses the file name and URL that the
 * version check stored on the activity.
 */
package com.evvalia.activity.community;

import android.view.View;

import java.io.File;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.DownloadDialog;

class FirmwareDownloadClickListener implements View.OnClickListener {

    final CommunityUserSettingActivity activity;

    FirmwareDownloadClickListener(CommunityUserSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        File savedFile = new File(AppFileManager.getInstance()
                .getTempDir(), activity.firmwareFileName);
        // Each click creates a new dialog and replaces the field's earlier value. The new dialog's
        // cancel button is wired to stop this download.
        activity.firmwareDownloadDialog = new DownloadDialog(activity);
        activity.firmwareDownloadDialog.startDownload(activity.firmwareUrl,
                savedFile.getAbsolutePath());
        activity.firmwareDownloadDialog.setClickFilter(new FirmwareDownloadDialogListener(this));
    }
}

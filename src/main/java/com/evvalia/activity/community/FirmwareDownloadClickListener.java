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
                .getTempDir(), activity.cachedTextTwo);
        activity.cachePath = new DownloadDialog(activity);
        activity.cachePath.startDownload(activity.cachedText,
                savedFile.getAbsolutePath());
        activity.cachePath.setClickFilter(new FirmwareDownloadDialogListener(this));
    }
}

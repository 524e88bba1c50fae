/*
 * Click handler that passes the picked firmware file's absolute path to showSelectedFile; if no
 * file has been selected, the tap does nothing.
 */
package com.evvalia.activity.device;

import android.view.View;

class FirmwareSendListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    FirmwareSendListener(DeviceSettingActivity deviceSettingActivity) {
        this.activity = deviceSettingActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.selectedFile != null) {
            this.activity.showSelectedFile(this.activity.selectedFile.getAbsolutePath());
        }
    }
}

/*
 * Click handler that hands a DeviceInfoTask, which reboots the device, to the activity's
 * loadingDialog.runWithDialog.
 */
package com.evvalia.activity.device;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final DeviceSettingActivity activity;

    SettingClickListener(DeviceSettingActivity deviceSettingActivity) {
        this.activity = deviceSettingActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.loadingDialog.runWithDialog(new DeviceInfoTask(this));
    }
}

/*
 * Worker thread that refreshes the device info and then compares the version code of the picked
 * firmware file with the device's. It sends message 3 before loadDeviceInfo, and 2 and 4 after it.
 * Message 5 follows only when deviceInfo and selectedFile are both set, the file's code is higher,
 * and the device's code is at least 107.
 */
package com.evvalia.activity.device;

class FirmwareVersionThread extends Thread {
    final DeviceSettingActivity activity;

    FirmwareVersionThread(DeviceSettingActivity deviceSettingActivity) {
        this.activity = deviceSettingActivity;
    }

    @Override
    public void run() {
        this.activity.handler.sendEmptyMessage(3);
        this.activity.loadDeviceInfo();
        this.activity.handler.sendEmptyMessage(2);
        this.activity.handler.sendEmptyMessage(4);
        if (this.activity.deviceInfo != null && this.activity.selectedFile != null) {
            int versionStringToCode = this.activity.getDeviceVersionCode(this.activity.deviceInfo.version);
            if (this.activity.versionStringToCode(this.activity.selectedFile.getName()) > versionStringToCode && versionStringToCode >= 107) {
                if (versionStringToCode >= 107) {
                    this.activity.handler.sendEmptyMessage(5);
                } else {
                    this.activity.handler.post(new VersionToastTask(this));
                }
            }
        }
    }
}

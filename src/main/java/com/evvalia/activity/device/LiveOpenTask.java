/*
 * Opens the device's live stream: the RTSP base address from CarDeviceManager is stored in
 * streamUrl and then opened in the activity's player.
 */
package com.evvalia.activity.device;

import com.evvalia.manager.cardevice.CarDeviceManager;

class LiveOpenTask implements Runnable {
    final DevicePlayLiveActivity activity;

    LiveOpenTask(DevicePlayLiveActivity devicePlayLiveActivity) {
        this.activity = devicePlayLiveActivity;
    }

    @Override
    public void run() {
        // Message 1 reports failure in two cases: when no manager exists and when openFile returns
        // a negative value. Success sends nothing from here.
        if (CarDeviceManager.getInstance() == null) {
            this.activity.handler.sendEmptyMessage(1);
            return;
        }
        // A connected FTP session is aborted before the stream is opened.
        if (CarDeviceManager.getInstance().isConnected()) {
            CarDeviceManager.getInstance().stopTransfer();
        }
        this.activity.streamUrl = CarDeviceManager.getInstance().getRtspBase();
        if (this.activity.player.openFile(this.activity.streamUrl) < 0) {
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}

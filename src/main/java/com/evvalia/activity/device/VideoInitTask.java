package com.evvalia.activity.device;

/**
 * Opens the next file of the list on whatever thread executes this task.
 */
class VideoInitTask implements Runnable {
    final DevicePlayVideoActivity activity;

    VideoInitTask(DevicePlayVideoActivity devicePlayVideoActivity) {
        this.activity = devicePlayVideoActivity;
    }

    @Override
    public void run() {
        this.activity.openNextFile();
    }
}

package com.evvalia.activity.device;

/**
 * Runs the activity's init on whatever thread executes this task.
 */
class VideoInitTask implements Runnable {
    final DevicePlayVideoActivity activity;

    VideoInitTask(DevicePlayVideoActivity devicePlayVideoActivity) {
        this.activity = devicePlayVideoActivity;
    }

    @Override
    public void run() {
        this.activity.init();
    }
}

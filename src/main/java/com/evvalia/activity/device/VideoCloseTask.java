/*
 * Closes the playback file only when a player exists and is playing, then always sends message 533
 * to the activity's handler.
 */
package com.evvalia.activity.device;

class VideoCloseTask implements Runnable {
    final DevicePlayVideoActivity activity;

    VideoCloseTask(DevicePlayVideoActivity devicePlayVideoActivity) {
        this.activity = devicePlayVideoActivity;
    }

    @Override
    public void run() {
        if (this.activity.player != null && this.activity.player.isPlaying()) {
            this.activity.player.closeFile();
        }
        this.activity.handler.sendEmptyMessage(533);
    }
}

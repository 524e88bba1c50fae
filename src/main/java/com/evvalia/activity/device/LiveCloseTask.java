/*
 * Closes the live stream in the player, then sends message 4 to the activity's handler.
 */
package com.evvalia.activity.device;

class LiveCloseTask implements Runnable {
    final DevicePlayLiveActivity activity;

    LiveCloseTask(DevicePlayLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.player.closeFile();
        this.activity.handler.sendEmptyMessage(4);
    }
}

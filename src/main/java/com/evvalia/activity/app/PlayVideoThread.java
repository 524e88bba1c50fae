package com.evvalia.activity.app;

import com.evvalia.manager.app_file.AppVideo;

/**
 * Loads the video's locations and points the player at its file off the UI thread. It sends 48 at
 * start and 16 on any exception.
 */
class PlayVideoThread extends Thread {

    final LocalPlayVideoActivity activity;
    final AppVideo video;

    PlayVideoThread(LocalPlayVideoActivity activity, AppVideo video) {
        super();
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void run() {
        try {
            this.activity.handler.sendEmptyMessage(48);
            this.activity.locations = this.activity.loadLocations(this.video);

            // The player is stopped before the new data source is set.
            if (this.activity.player.isPlaying()) {
                this.activity.player.reset();
            }
            this.activity.player.setVideoPath(this.video.filePath);

        } catch (Exception e) {
            this.activity.handler.sendEmptyMessage(16);
            e.printStackTrace();
        }
    }
}

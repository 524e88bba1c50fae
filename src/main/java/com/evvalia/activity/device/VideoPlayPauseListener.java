/*
 * Play/pause toggle for the playback player. While recording it only warns; otherwise it pauses a
 * playing player or starts a stopped one.
 */
package com.evvalia.activity.device;

import android.view.View;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class VideoPlayPauseListener implements View.OnClickListener {
    final DevicePlayVideoActivity activity;

    VideoPlayPauseListener(DevicePlayVideoActivity devicePlayVideoActivity) {
        this.activity = devicePlayVideoActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.player != null) {
            if (this.activity.player.isRecording()) {
                Logger.showSingleToast(this.activity, this.activity.getString(R.string.state_playback_nodata_warning));
            } else if (this.activity.player.isPlaying()) {
                this.activity.player.pause();
                // The rewind button's selected state tracks pause here: it is set after pause and
                // cleared after start.
                this.activity.rewindButton.setSelected(true);
            } else {
                this.activity.player.start();
                this.activity.rewindButton.setSelected(false);
            }
        }
    }
}

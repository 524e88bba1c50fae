/*
 * Forward button handler: while the player is recording it only shows a warning toast; otherwise
 * it seeks the player ahead and sets firstSegment.
 */
package com.evvalia.activity.device;

import android.view.View;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class VideoForwardListener implements View.OnClickListener {
    final DevicePlayVideoActivity activity;

    VideoForwardListener(DevicePlayVideoActivity devicePlayVideoActivity) {
        this.activity = devicePlayVideoActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.player != null) {
            if (this.activity.player.isRecording()) {
                Logger.showSingleToast(this.activity, this.activity.getString(R.string.state_playback_nodata_warning));
                return;
            }
            long currentPosition = this.activity.player.getCurrentPosition();
            long duration = this.activity.player.getDuration();
            // The step is a tenth of the duration when the duration is known, else a fixed 5000.
            // For example, duration 60000 at position 10000 seeks to 16000.
            if (duration > 0) {
                currentPosition += duration / 10;
            } else {
                currentPosition += 5000;
            }
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            // With a known duration the target is clamped to it, so a jump near the end lands
            // exactly at the end.
            if (duration > 0 && currentPosition > duration) {
                currentPosition = duration;
            }
            this.activity.player.seekTo(currentPosition);
            this.activity.firstSegment = true;
        }
    }
}

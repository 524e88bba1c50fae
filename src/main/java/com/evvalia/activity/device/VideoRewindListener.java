/*
 * Rewind button handler that works like VideoForwardListener but subtracts the step. It refuses
 * with a toast while recording and sets firstSegment after the seek.
 */
package com.evvalia.activity.device;

import android.view.View;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class VideoRewindListener implements View.OnClickListener {
    final DevicePlayVideoActivity activity;

    VideoRewindListener(DevicePlayVideoActivity devicePlayVideoActivity) {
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
            // The step is a tenth of a known duration, else 5000. For example, duration 60000 at
            // position 3000 gives -3000.
            if (duration > 0) {
                currentPosition -= duration / 10;
            } else {
                currentPosition -= 5000;
            }
            // Negative targets are clamped to 0, so the previous example seeks to the start.
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            if (duration > 0 && currentPosition > duration) {
                currentPosition = duration;
            }
            this.activity.player.seekTo(currentPosition);
            this.activity.firstSegment = true;
        }
    }
}

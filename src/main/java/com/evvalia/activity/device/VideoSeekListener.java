/*
 * Seek bar handler that seeks only when the user lifts the finger; progress changes and touch
 * start are ignored.
 */
package com.evvalia.activity.device;

import android.widget.SeekBar;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    final DevicePlayVideoActivity activity;

    VideoSeekListener(DevicePlayVideoActivity devicePlayVideoActivity) {
        this.activity = devicePlayVideoActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.activity.player != null) {
            if (this.activity.player.isRecording()) {
                Logger.showSingleToast(this.activity, this.activity.getString(R.string.state_playback_nodata_warning));
                return;
            }
            long duration = this.activity.player.getDuration();
            if (duration >= 0) {
                // The target is the bar's fraction of the duration: progress 25 of max 100 with
                // duration 80000 gives 20000. The double product is cast to int before seekTo.
                this.activity.player.seekTo((int) (duration * ((seekBar.getProgress() * 1.0d) / seekBar.getMax())));
                this.activity.firstSegment = true;
            }
        }
    }
}

/*
 * Pauses clip playback while the seek bar is held. On release it seeks to the matching time and
 * resumes only if files are open.
 */
package com.evvalia.activity.app;

import com.evvalia.tools.tviews.MultipySeekBar;
import com.evvalia.tools.tviews.MultipySeekBarListener;
import com.evvalia.tools.util.Logger;

class VideoClipSeekListener implements MultipySeekBarListener {
    
    final VideoClipActivity activity;
    
    VideoClipSeekListener(VideoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(MultipySeekBar seekBar, int progress, boolean fromUser) {
        // do nothing
    }

    @Override
    public void onStartTrackingTouch(MultipySeekBar seekBar) {
        // Holding the bar pauses playback.
        activity.pause();
    }

    @Override
    public void onStopTrackingTouch(MultipySeekBar seekBar) {
        // Seeks where the drag ends.
        Logger.logDebug("", "onStopTrackingTouch");
        // The target time is the bar's fraction of the full duration; the 1.0 makes the division
        // floating point. With progress 250 of 1000 and a duration of 40000, it seeks to 10000.
        long seekTime = (long)
                        (1.0 * seekBar.getProgress()/seekBar.getMax() 
                        * activity.videoClip.getVideoDuration(-1));
        activity.videoClip.seekPlay(seekTime);
        if (activity.videoClip.isOpenFiles()) {
            activity.play();
        }
    }
}

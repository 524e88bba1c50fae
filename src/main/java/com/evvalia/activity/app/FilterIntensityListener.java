/*
 * Turns a seek bar position into an index into the activity's contrastValues and passes that entry
 * to setSubtitleTextSize.
 */
package com.evvalia.activity.app;

import android.widget.SeekBar;

class FilterIntensityListener implements SeekBar.OnSeekBarChangeListener {
    
    final PhotoFilterGPUImageActivity activity;
    
    FilterIntensityListener(PhotoFilterGPUImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
        int tmIt = seekBar.getProgress();
        // The index is clamped to 0 through 6, so contrastValues is never read past index 6. For
        // example, progress 9 reads index 6.
        if(tmIt < 0) {
            tmIt = 0;
        }
        if (tmIt >= 6) {
            tmIt = 6;
        }
        activity.setSubtitleTextSize(activity.contrastValues[tmIt]);
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        
    }
}

/*
 * Turns a seek bar position into a contrast value on every change. It also shows the raw position
 * as text and re-applies the activity's filter.
 */
package com.evvalia.activity.app;

import android.widget.SeekBar;

class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {
    
    final PhotoFilterGPUImageActivity activity;
    
    ContrastSeekListener(PhotoFilterGPUImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
        int tempVal = seekBar.getProgress();
        int parentMax = seekBar.getMax();
        activity.opacityValueText.setText("" + tempVal);
        // Scales the position to the range 0 to 2 over the bar's maximum. With max 100, progress
        // 50 gives 1.0, progress 100 gives 2.0 and progress 0 gives 0.
        float contrastIntensity = (float)(tempVal*2.0f/parentMax);
        activity.contrastFilter.setContrast(contrastIntensity);
        activity.applyFilter();
    }

    @Override
    public void onStartTrackingTouch(SeekBar arg0) {
        
    }

    @Override
    public void onStopTrackingTouch(SeekBar arg0) {
        
    }
}

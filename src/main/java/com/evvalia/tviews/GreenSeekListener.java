/*
 * Relays the green seek bar's events to its ThreeChannelEffect as channel 1. Each progress change
 * refreshes the green label, applies the value and passes the owner's current filter to its
 * listener. Touch start and stop call beginTracking and commitValue.
 */
package com.evvalia.tviews;

import android.widget.SeekBar;

class GreenSeekListener implements SeekBar.OnSeekBarChangeListener {
  final ThreeChannelEffect owner;

  GreenSeekListener(ThreeChannelEffect d) {
    owner = d;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    owner.greenValue.setText(progress + "");
    owner.applyValue(1, progress);
    if (null != owner.listener) {
      owner.listener.onFilterChanged(owner.createFilter());
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    owner.beginTracking(1);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    int progress = seekBar.getProgress();
    owner.greenValue.setText(progress + "");
    owner.commitValue(1, progress);
  }
}

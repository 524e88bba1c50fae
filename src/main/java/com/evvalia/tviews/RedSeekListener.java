/*
 * Relays the red seek bar's events to its ThreeChannelEffect as channel 0. Each progress change
 * refreshes the red label, applies the value and passes the owner's current filter to its
 * listener. Touch start and stop call beginTracking and commitValue.
 */
package com.evvalia.tviews;

import android.widget.SeekBar;

class RedSeekListener implements SeekBar.OnSeekBarChangeListener {
  final ThreeChannelEffect owner;

  RedSeekListener(ThreeChannelEffect d) {
    owner = d;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    owner.redValue.setText(progress + "");
    owner.applyValue(0, progress);
    if (null != owner.listener) {
      owner.listener.onFilterChanged(owner.createFilter());
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    owner.beginTracking(0);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    int progress = seekBar.getProgress();
    owner.redValue.setText(progress + "");
    owner.commitValue(0, progress);
  }
}

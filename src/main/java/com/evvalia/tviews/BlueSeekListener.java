/*
 * Relays the blue seek bar's events to its ThreeChannelEffect as channel 2. Each progress change
 * refreshes the blue label, applies the value and passes the owner's current filter to its
 * listener. Touch start and stop call beginTracking and commitValue.
 */
package com.evvalia.tviews;

import android.widget.SeekBar;

class BlueSeekListener implements SeekBar.OnSeekBarChangeListener {
  final ThreeChannelEffect owner;

  BlueSeekListener(ThreeChannelEffect d) {
    owner = d;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    owner.blueValue.setText(progress + "");
    owner.applyValue(2, progress);
    if (null != owner.listener) {
      owner.listener.onFilterChanged(owner.createFilter());
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    owner.beginTracking(2);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    int progress = seekBar.getProgress();
    owner.blueValue.setText(progress + "");
    owner.commitValue(2, progress);
  }
}

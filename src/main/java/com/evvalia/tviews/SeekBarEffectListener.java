/*
 * Routes a single-slider effect's seek bar events to its SeekBarEffect. Each change updates the
 * value label, calls applyProgress and gives the owner's filter to its listener. Touch start and
 * stop reach the onTrackingStarted and onTrackingStopped hooks.
 */
package com.evvalia.tviews;

import android.widget.SeekBar;

class SeekBarEffectListener implements SeekBar.OnSeekBarChangeListener {
  final SeekBarEffect owner;

  SeekBarEffectListener(SeekBarEffect d) {
    owner = d;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress,
      boolean fromUser) {
    owner.valueView.setText(progress + "");
    owner.applyProgress(progress);
    if (null != owner.listener) {
      owner.listener.onFilterChanged(owner.createFilter());
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    owner.onTrackingStarted();
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    int progress = seekBar.getProgress();
    owner.valueView.setText(progress + "");
    owner.onTrackingStopped(progress);
  }
}

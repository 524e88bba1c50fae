/*
 * Base for single-slider effects. createView inflates a seek bar layout once and sets its range
 * and start from maxProgress and defaultProgress. It wires a SeekBarEffectListener that calls
 * applyProgress on each change. Subclasses set defaultProgress in their constructors and use
 * toRange to turn progress into a filter parameter.
 */
package com.evvalia.tviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

public abstract class SeekBarEffect extends FilterEffect {
  public SeekBarEffect(Context context) {
    super(context);
  }

  protected int maxProgress = 100;
  protected int defaultProgress = 50;
  protected TextView valueView = null;
  protected SeekBar seekBar = null;
  protected View view = null;

  protected float toRange(int progress, float min, float max) {
    // Maps 0..maxProgress linearly onto min..max; the 1.0f factor forces float division. For
    // example, progress 50 onto -1..1 gives 50/100*2-1 = 0.
    return 1.0f * progress / maxProgress * (max - min) + min;
  }

  @Override
  public View createView() {
    // Returns the cached view, so repeated calls reuse one set of widgets and one listener.
    if (null != view) {
      return view;
    }

    view = LayoutInflater.from(context).inflate(
        R.layout.pan_filter_seek_bar_view, null);
    valueView = (TextView) view.findViewById(R.id.value_view);
    seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
    seekBar.setMax(maxProgress);
    // Set before the listener is attached, so the starting position does not trigger applyProgress
    // or notify the filter listener.
    seekBar.setProgress(defaultProgress);
    valueView.setText(defaultProgress + "");
    seekBar.setOnSeekBarChangeListener(new SeekBarEffectListener(this));
    return view;
  }

  public void applyProgress(int progress) {
  }

  public void onTrackingStopped(int progress) {
  }

  protected void reset() {
  }

  public void onTrackingStarted() {
  }
}

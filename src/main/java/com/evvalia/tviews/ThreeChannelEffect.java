/*
 * Base for effects driven by three channel sliders. createView inflates a three-bar layout once
 * and sets each bar's range and start from maxValues and defaultValues. It attaches the red, green
 * and blue listeners, which call back into applyValue, beginTracking and commitValue with channel
 * 0, 1 or 2. Those hooks are empty here, and subclasses convert progress to filter parameters with
 * mapValue.
 */
package com.evvalia.tviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

public abstract class ThreeChannelEffect extends FilterEffect {
  public ThreeChannelEffect(Context context) {
    super(context);
  }

  protected SeekBar redSeekBar = null;
  protected SeekBar greenSeekBar = null;
  protected SeekBar blueSeekBar = null;

  protected TextView redValue = null;
  protected TextView greenValue = null;
  protected TextView blueValue = null;

  protected View view = null;

  /**
   * Per-channel maxima and starting values, indexed 0 red, 1 green and 2 blue to match the channel
   * numbers the listeners pass.
   */
  protected int[] maxValues = { 255, 255, 255 };
  protected int[] defaultValues = { 128, 128, 128 };

  /**
   * Maps 0..max linearly onto min..distance, with distance acting as the upper end; e.g. 128 of
   * 255 onto 0..2 gives 128/255*2, about 1.004.
   */
  protected float mapValue(int progress, int max, float min, float distance) {
    return 1.0f * progress / max * (distance - min) + min;
  }

  @Override
  public View createView() {
    // Returns the cached view so the bars and listeners are created once per effect.
    if (null != view) {
      return view;
    }

    view = LayoutInflater.from(context).inflate(
        R.layout.pan_filter_multi_seek_bar_view, null);
    redValue = (TextView) view.findViewById(R.id.red_value);
    greenValue = (TextView) view.findViewById(R.id.green_value);
    blueValue = (TextView) view.findViewById(R.id.blue_value);
    redSeekBar = (SeekBar) view.findViewById(R.id.red_seek_bar);
    greenSeekBar = (SeekBar) view.findViewById(R.id.green_seek_bar);
    blueSeekBar = (SeekBar) view.findViewById(R.id.blue_seek_bar);

    // The max is set before the progress because a seek bar starts with a max of 100, which would
    // clamp 128 down to 100. The listener comes last, so the defaults fire no callbacks.
    redSeekBar.setMax(maxValues[0]);
    redSeekBar.setProgress(defaultValues[0]);
    redValue.setText(defaultValues[0] + "");
    redSeekBar.setOnSeekBarChangeListener(new RedSeekListener(this));

    greenSeekBar.setMax(maxValues[1]);
    greenSeekBar.setProgress(defaultValues[1]);
    greenValue.setText(defaultValues[1] + "");
    greenSeekBar.setOnSeekBarChangeListener(new GreenSeekListener(this));

    blueSeekBar.setMax(maxValues[2]);
    blueSeekBar.setProgress(defaultValues[2]);
    blueValue.setText(defaultValues[2] + "");
    blueSeekBar.setOnSeekBarChangeListener(new BlueSeekListener(this));

    return view;
  }

  /**
   * Channel hooks called by the seek listeners; they do nothing unless a subclass overrides them.
   */
  public void beginTracking(int channel) {
  }

  public void commitValue(int channel, int progress) {
  }

  public void applyValue(int channel, int progress) {
  }
}

/*
 * Brightness slider effect: one GPUImageBrightnessFilter is tuned in place as the seek bar moves,
 * and createFilter returns that same instance each time.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class BrightnessEffect extends SeekBarEffect {
  private GPUImageBrightnessFilter brightnessFilter = null;

  public BrightnessEffect(Context context) {
    super(context);
    brightnessFilter = new GPUImageBrightnessFilter();
    // Progress maps onto -1 to 1, so the default 54 gives 54/100*2-1 = 0.08 as the starting
    // brightness.
    defaultProgress = 54;
    brightnessFilter.setBrightness(toRange(defaultProgress, -1.0F, 1.0F));
  }

  @Override
  public void applyProgress(int progress) {
    float value = toRange(progress, -1.0F, 1.0F);
    brightnessFilter.setBrightness(value);
  }

  @Override
  public GPUImageFilter createFilter() {
    return brightnessFilter;
  }
}

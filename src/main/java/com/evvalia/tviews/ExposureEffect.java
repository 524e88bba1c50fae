/*
 * Exposure slider effect: a single GPUImageExposureFilter is updated in place from seek bar
 * progress mapped onto 0 to 3, and returned by createFilter.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ExposureEffect extends SeekBarEffect {
  private GPUImageExposureFilter exposureFilter = null;

  public ExposureEffect(Context context) {
    super(context);
    exposureFilter = new GPUImageExposureFilter();
    // With maxProgress 100, the default 13 gives 13/100*3 = 0.39 as the starting exposure.
    defaultProgress = 13;
    exposureFilter.setExposure(toRange(defaultProgress, 0.0F, 3.0F));
  }

  @Override
  public void applyProgress(int progress) {
    float value = toRange(progress, 0.0F, 3.0F);
    exposureFilter.setExposure(value);
  }

  @Override
  public GPUImageFilter createFilter() {
    return exposureFilter;
  }
}

/*
 * Gamma slider effect: one GPUImageGammaFilter is adjusted in place, with progress mapped linearly
 * onto 0 to 3.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;

public class GammaEffect extends SeekBarEffect {
  private GPUImageGammaFilter gammaFilter = null;

  public GammaEffect(Context context) {
    super(context);
    gammaFilter = new GPUImageGammaFilter();
    // The default 57 gives 57/100*3 = 1.71 as the starting gamma.
    defaultProgress = 57;
    gammaFilter.setGamma(toRange(defaultProgress, 0.0F, 3.0F));
  }

  @Override
  public void applyProgress(int progress) {
    float value = toRange(progress, 0.0F, 3.0F);
    gammaFilter.setGamma(value);
  }

  @Override
  public GPUImageFilter createFilter() {
    return gammaFilter;
  }
}

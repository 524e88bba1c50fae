/*
 * Fixed grayscale effect with no controls: every createFilter call returns the same
 * GPUImageGrayscaleFilter, and createView yields null through NoViewFilterEffect.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

public class GrayscaleEffect extends NoViewFilterEffect {
  private GPUImageGrayscaleFilter grayscaleFilter = null;

  public GrayscaleEffect(Context context) {
    super(context);
    grayscaleFilter = new GPUImageGrayscaleFilter();
  }

  @Override
  public GPUImageFilter createFilter() {
    return grayscaleFilter;
  }
}

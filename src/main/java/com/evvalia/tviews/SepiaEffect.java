/*
 * Fixed sepia effect with no control view; createFilter hands back the one GPUImageSepiaFilter
 * built in the constructor.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class SepiaEffect extends NoViewFilterEffect {
  private GPUImageSepiaFilter sepiaFilter = null;

  public SepiaEffect(Context context) {
    super(context);
    sepiaFilter = new GPUImageSepiaFilter();
  }

  @Override
  public GPUImageFilter createFilter() {
    return sepiaFilter;
  }
}

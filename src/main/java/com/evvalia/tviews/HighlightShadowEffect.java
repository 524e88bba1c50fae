/*
 * Fixed highlight and shadow effect with no control view: one GPUImageHighlightShadowFilter, built
 * with shadows and highlights both set to 0.8, is returned by every createFilter call.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;

public class HighlightShadowEffect extends NoViewFilterEffect {
  private GPUImageHighlightShadowFilter highlightShadowFilter = null;

  public HighlightShadowEffect(Context context) {
    super(context);
    highlightShadowFilter = new GPUImageHighlightShadowFilter(0.8f, 0.8f);
  }

  @Override
  public GPUImageFilter createFilter() {
    return highlightShadowFilter;
  }

}

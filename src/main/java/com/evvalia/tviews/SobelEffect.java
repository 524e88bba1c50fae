/*
 * Edge detection slider effect: seek bar progress, mapped onto 0 to 5, sets the line size of one
 * shared GPUImageSobelEdgeDetection filter.
 */
package com.evvalia.tviews;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;

public class SobelEffect extends SeekBarEffect {
  private GPUImageSobelEdgeDetection sobelFilter = null;

  public SobelEffect(Context context) {
    super(context);
    sobelFilter = new GPUImageSobelEdgeDetection();
    // The default 20 gives 20/100*5 = 1.0 as the starting line size.
    defaultProgress = 20;
    sobelFilter.setLineSize(toRange(defaultProgress, 0.0f, 5.0f));
  }

  @Override
  public void applyProgress(int progress) {
    float value = toRange(progress, 0.0f, 5.0f);
    sobelFilter.setLineSize(value);
  }

  @Override
  public GPUImageFilter createFilter() {
    return sobelFilter;
  }
}

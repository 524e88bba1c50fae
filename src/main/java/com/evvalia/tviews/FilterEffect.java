/*
 * Base for image effects: each subclass supplies a GPUImageFilter through createFilter and may
 * supply a control view through createView. The listener field is read directly by the seek bar
 * listeners in this package, which use it to report filter changes.
 */
package com.evvalia.tviews;

import android.content.Context;
import android.view.View;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 滤镜处理效果Base类
 * 
 */
public abstract class FilterEffect {
  protected Context context = null;
  protected FilterChangeListener listener = null;

  public FilterEffect(Context context) {
    this.context = context;
  }

  /**
   * 滤镜效果的相关控制界面
   * 
   * @return 控制界面，没有时为null
   */
  public abstract View createView();

  /**
   * 设置滤镜更改监听器
   * 
   * @param listener
   *          更改监听器
   */
  public void setListener(FilterChangeListener listener) {
    this.listener = listener;
  }

  /**
   * 此效果使用的滤镜
   * 
   * @return 滤镜
   */
  public abstract GPUImageFilter createFilter();

  /**
   * Empty by default; subclasses may override it to free what they hold.
   */
  public void release() {
  }
}

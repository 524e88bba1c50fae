/*
 * Base for filters that pair a settings view with a filter string for an ffmpeg command line, plus
 * optional processing of decoded RGBA frames. getView builds the view lazily and caches it.
 * Subclasses call callToucnEnd after storing a new value, so the registered listener learns that
 * the settings changed.
 */
package com.evvalia.filterview;

import android.content.Context;
import android.view.View;

import com.evvalia.mediautils.ImageUtils;

public abstract class MediaFilterView {
	protected Context mContext = null;
	protected View mView = null;
	
	protected OnFilterViewTouchEndListener mOnFilterViewTouchEndListener = null;
	
	public MediaFilterView(Context context) {
		mContext = context;
	}
	
	public View getView() {
		// createView runs only while no view is cached; a null result is not kept, so createView
		// is called again on the next getView.
		if (mView == null) {
			mView = createView();
		}
		return mView;
	}
	
	/**
	 * @return 滤镜效果字符串，可以直接放到ffmpeg命令行里
	 */
	public abstract String getFilterString();
	/**
	 * @return 创建UI界面
	 */
	public abstract View createView();
	
	/**
	 * @param data 解码而得到的RGBA格式图片数据
	 * @return 已加工过的数据。
	 */
	public ImageUtils.RGBData afterRender(ImageUtils.RGBData data) {
		// By default frames pass through unchanged; subclasses override this to recolor them.
		return data;
	}
	
	public void setOnFilterViewTouchEndListener(OnFilterViewTouchEndListener listener) {
		mOnFilterViewTouchEndListener = listener;
	}
	
	protected void callToucnEnd() {
		// With no listener set, the call does nothing.
		if (mOnFilterViewTouchEndListener != null) {
			mOnFilterViewTouchEndListener.onFilterViewTouchEnd();
		}
	}
	
	public interface OnFilterViewTouchEndListener {
		/**
		 * ui点击事件
		 */
		public void onFilterViewTouchEnd();
	}
}

/*
 * Receives a clip row's position and its new range bounds as floats.
 */
package com.evvalia.adapter.app;

/**
 * 视频微调界面拖拽事件
 * @ClassName ClipRangeListener
 */
public interface ClipRangeListener {
	public void onClipRangeChanged(int atPosition, float minValue, float maxValue);
}

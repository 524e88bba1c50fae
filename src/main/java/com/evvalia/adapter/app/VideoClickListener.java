/*
 * Receives the position of a clip whose thumbnail was tapped.
 */
package com.evvalia.adapter.app;

/**
 * 视频点击操作点击事件
 * @ClassName VideoClickListener
 */
public interface VideoClickListener {
	public void onClipClicked(int position);
}

/*
 * Abstract base for player implementations: it stores the prepared, completion and media-state
 * listeners and a prepared flag in protected fields. The data source, views, capture, async
 * prepare, the play-progress listener and every VideoControllerView.MediaPlayerControl method are
 * left to subclasses.
 */
package com.evvalia.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.evvalia.tools.TManager;

/**
 *  class: PlayerManagerImpl
 *  Description: 播放器实现类，所有播放器实现类父类
 */

public abstract class PlayerManagerImpl extends TManager implements VideoControllerView.MediaPlayerControl {
	
	/** Media_Ready事件监听器 */
	protected MediaPlayer.OnPreparedListener mOnPreparedListener = null;
	
	/** Media状态变更监听器 */
	protected PlayerManager.IMediaStateListener mMediaStateListener = null;
	
	/** Media_Completion事件监听器 */
	protected MediaPlayer.OnCompletionListener mOnCompletionListener = null;
	
	/** 是否已经准备 */
	protected boolean mIsPrepare = false;
	
	public PlayerManagerImpl(Context context) {
		super(context);
	}
	
	public boolean isPrepare() {
		// Stays false unless a subclass sets mIsPrepare, since nothing in this class changes it.
		return mIsPrepare;
	}
	
	public void setMediaStageListener(PlayerManager.IMediaStateListener mediaStageListener) {
		// Each setter replaces the stored listener; null clears it, so a subclass firing it has to
		// null-check.
		mMediaStateListener = mediaStageListener;
	}
	
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
		mOnPreparedListener = onPreparedListener;
	}
	
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
		mOnCompletionListener = onCompletionListener;
	}
	
	public abstract void setOnPlayListener(PlayerManager.OnPlayListener onPlayListener);
	
	public abstract boolean setDataUri(Uri uri);
	
	public abstract boolean setDataPath(String dataPath);
	
	public abstract View getMediaView();
	
	public abstract Bitmap capture();
	
	public abstract void prepareAsync();
	
	public abstract VideoControllerView getControlView();
}

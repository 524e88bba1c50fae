/*
 * Fronts a TPlayerManagerImpl built from the constructor's context: every playback, view and
 * listener call is forwarded to it inside a try block that prints any exception and returns a
 * fallback instead of throwing. The fallbacks are false for boolean queries, null for views and
 * bitmaps, and -1 for duration, position and buffer level. Those values can therefore mean either
 * the implementation's own answer or a caught exception. No state is kept here besides the
 * implementation reference.
 */
package com.evvalia.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.evvalia.tools.TManager;

/**
 *  class: PlayerManager
 *  Description: 播放器管理类
 */

public class PlayerManager extends TManager implements VideoControllerView.MediaPlayerControl {

	/** 播放器实现类 */
	private TPlayerManagerImpl mPlayerImpl = null;
	
	/**
	 * Description: 构造
	 * @param context 
	 */
	public PlayerManager(Context context) {
		super(context);
		
		// Created eagerly, so the implementation exists before init is called; every method below
		// goes through this reference.
		mPlayerImpl = new TPlayerManagerImpl(context);
	}

	@Override
	public boolean init() {
		// Starts false, so an exception from the implementation reads the same as a refused init.
		boolean res = false;
		
		try {
			res = mPlayerImpl.init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public boolean uninit() {
		boolean res = false;
		
		try {
			
			res = mPlayerImpl.uninit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return res;
	}

	/**
	 * Description 设置播放的URL
	 * @param uri
	 * @return
	 */
	public boolean setDataUri(Uri uri) {
		boolean res = false;
		try {
			
			res = mPlayerImpl.setDataUri(uri);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}
	
	/**
	 * Forwards to the implementation's isPrepare; the caller-facing name is isPrapare.
	 */
	public boolean isPrapare() {
		boolean res = false;
		
		try {
			
			res = mPlayerImpl.isPrepare();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}
	
	/**
	 * Description: 设置播放的Path
	 * @param dataPath
	 * @return
	 */
	public boolean setDataPath(String dataPath) {
		boolean res = false;
		
		try {
			
			res = mPlayerImpl.setDataPath(dataPath);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}
	
	/**
	 * Description: 获取媒体View
	 * @return
	 */
	public View getMediaView() {
		View view = null;
		
		try {
			
			view = mPlayerImpl.getMediaView();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
	
	/**
	 * Description: 截图
	 * @return
	 */
	public Bitmap capture() {
		Bitmap res = null;
		
		try {
			
			res = mPlayerImpl.capture();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}
	
	/**
	 * A failure here is only printed. Readiness can then be checked with isPrapare, or through the
	 * listener given to setOnPreparedListener if the implementation calls it.
	 */
	public void prepareAsync() {
		
		try {
			
			mPlayerImpl.prepareAsync();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void start() {
		
		try {
			
			// Calling before preparation is not guarded here; whatever the implementation does
			// then, an exception is only printed.
			mPlayerImpl.start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pause() {
		
		try {
			
			mPlayerImpl.pause();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getDuration() {
		// -1 on exception; the unit is whatever the implementation reports.
		int res = -1;
		
		try {
			
			res = mPlayerImpl.getDuration();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public int getCurrentPosition() {
		int res = -1;
		
		try {
			
			res = mPlayerImpl.getCurrentPosition();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public void seekTo(int pos) {
		
		try {
			
			// pos is passed through unchecked; any range or unit rules belong to the
			// implementation.
			mPlayerImpl.seekTo(pos);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isPlaying() {
		boolean res = false;
		
		try {
			
			res = mPlayerImpl.isPlaying();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public int getBufferPercentage() {
		// -1 is below any percentage, so it marks a caught exception unless the implementation
		// returns it itself.
		int res = -1;
		
		try {
			
			res = mPlayerImpl.getBufferPercentage();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public boolean canPause() {
		boolean res = false;
		
		try {
			
			res = mPlayerImpl.canPause();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public boolean canSeekBackward() {
		boolean res = false;
		
		try {
			
			res = mPlayerImpl.canSeekBackward();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public boolean canSeekForward() {
		boolean res = false;
		
		try {
			
			res = mPlayerImpl.canSeekForward();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public boolean isFullScreen() {
		boolean res = false;
		
		try {
			
			res = mPlayerImpl.isFullScreen();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	@Override
	public void toggleFullScreen() {
		
		// Exceptions are printed and dropped, so isFullScreen is the way to see whether the toggle
		// took effect.
		try {
			
			mPlayerImpl.toggleFullScreen();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Description: 播放过程进度监听器
	 */
	public interface OnPlayListener {
		/**
		 * Receives the duration and current position together, so a listener can compute progress
		 * as currentPosition / duration without querying the player.
		 */
		public abstract void onPlay(int duration, int currentPosition);
	}
	
	/**
	 * Description: 播放状态监听器
	 */
	public interface IMediaStateListener {
		public abstract void seekTo(int mesc);
		
		public abstract void start();
		
		public abstract void pause();
	}
	
	/**
	 * The listener, or null, is handed over unchanged.
	 */
	public void setMediaStageListener(IMediaStateListener mediaStageListener) {
		
		try {
			
			mPlayerImpl.setMediaStageListener(mediaStageListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Description: Media Ready事件监听器
	 * @param onPreparedListener
	 */
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
		
		try {
			
			mPlayerImpl.setOnPreparedListener(onPreparedListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Description: Media Completion事件监听器
	 * @param onCompletionListener
	 */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {

		try {
			
			mPlayerImpl.setOnCompletionListener(onCompletionListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Description: 播放时，进度变化事件监听器
	 * @param onPlayListener
	 */
	public void setOnPlayListener(OnPlayListener onPlayListener) {
		
		try {
			
			mPlayerImpl.setOnPlayListener(onPlayListener);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Description: 获取播放器的VideoController View
	 * @return
	 */
	public VideoControllerView getControlView() {
		// null when the implementation throws, so check before adding it to a layout.
		VideoControllerView view = null;
		
		try {
			
			view = mPlayerImpl.getControlView();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}

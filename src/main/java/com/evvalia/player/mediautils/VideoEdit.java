/*
 * Wraps a native player and converter handle, forwarding each playback, conversion and setting
 * call to a native method together with that handle. The handle is made by initNative, which is
 * given this instance so native code can call back into the private methods marked unused. Through
 * those callbacks, decoded YUV frames are drawn on the PlayerView surface, and play and convert
 * events are passed on to the registered listeners. A looping MediaPlayer for background music is
 * kept in step with native playback: it starts on the begin event or on play(), pauses with
 * pause(), seeks on seek events and is released by stopPlay(). Title, tail and filter settings are
 * held here and applied to the hardware decoder when it is created or reset.
 */
package com.evvalia.player.mediautils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.util.Log;

import com.evvalia.player.PlayerView;
import com.evvalia.player.decodevideo.DecodeVideo;

import java.io.IOException;

public class VideoEdit implements MediaPlayer.OnCompletionListener {
	
	/**
	 * Passed unchanged to the native side by setVideoDecodeType.
	 */
	public static final int VIDEO_EDIT_DECODE_TYPE_SOFTWARE = 0;
	public static final int VIDEO_EDIT_DECODE_TYPE_HARDWARE = 1;
	
	
	/**
	 * Audio modes. startPlay acts on MUSIC itself by opening the background music player; every
	 * mode is also forwarded to native code by setAudioMode.
	 */
	public static final int VIDEO_EDIT_AUDIO_MODE_NONE = 0;
	public static final int VIDEO_EDIT_AUDIO_MODE_ORIGINALLY = 1;
	public static final int VIDEO_EDIT_AUDIO_MODE_MUSIC = 2;
	public static final int VIDEO_EDIT_AUDIO_MODE_MIX = 3;
	
	/**
	 * Play event types. onPlayCallback compares against the literal 0, which is the BEGIN value.
	 */
	public static final int PLAY_CALLBACK_TYPE_BEGIN = 0;
	public static final int PLAY_CALLBACK_TYPE_PLAYING = 1;
	public static final int PLAY_CALLBACK_TYPE_END = 2;
	public static final int PLAY_CALLBACK_TYPE_FAILED = 3;
	
	public static final int CONVERT_CALLBACK_TYPE_BEGIN = 0;
	public static final int CONVERT_CALLBACK_TYPE_CONVERTING = 1;
	public static final int CONVERT_CALLBACK_TYPE_FINISH = 2;
	public static final int CONVERT_CALLBACK_TYPE_FAILED = 3;
	public static final int CONVERT_CALLBACK_TYPE_CANCEL = 4;
	
	/**
	 * Maps a filter index to the value given to the hardware decoder. For example,
	 * setVideoFilter(3) stores 8.
	 */
	private static final int HARD_WARE_FILTER[] = new int[]{
		0, 5, 6, 8, 10, 11, 12, 14,
	};
	
	static {
		// The library must be loaded before any native method runs, which includes initNative in
		// the constructor.
		System.loadLibrary("Player");
	}
	
	/**
	 * The native handle that every native call receives. It is set to 0 by destory(), after the
	 * handle has been passed to uninitNative.
	 */
	private long mJni = 0;
	
	private DecodeVideo mHardwareDecoder = null;
	private Context mContext = null;
	private PlayerView mPlayerView = null;

	private String mTitle = "";
	/**
	 * RGB components for the title text, white by default. They are passed to the decoder each
	 * time the title is applied.
	 */
	private int mTitleRGB[] = new int[]{255, 255, 255};
	
	private String mAuthor = "";
	private int mTailRGB[] = new int[]{255, 255, 255};
	
	/**
	 * Holds the mapped hardware value, not the index, so a decoder created later starts with the
	 * current filter.
	 */
	private int mVideoFilter = 0;
	
	private PlayCallback mPlayCallback = null;
	private ConvertCallback mConvertCallback = null;
	private MediaPlayer mBackgroudMusicPlayer = null;
	private int mAudioMode = 0;
	private AudioTrack mAudioTrack = null;
	
	public VideoEdit(Context context) {
		this.mContext = context;
		mJni = initNative(this);
	}
	
	private native long initNative(VideoEdit videoEdit);
	private native int uninitNative(long jni);
	private native int startPlayNative(long jni, String file, String audioFile);
	private native int playNativeNative(long jni);
	private native int pauseNativeNative(long jni);
	private native int stopPlayNative(long jni);
	private native boolean isPlayingNative(long jni);
	private native boolean isOpenFileNative(long jni);
	private native int startConvertNative(long jni, String input, String inputAudio, String output);
	private native int stopConvertNative(long jni);
	private native void setVideoDecodeTypeNative(long jni, int type);
	private native void setVideoFilterTypeNative(long jni, int type);
	private native void setAudioModeNative(long jni, int type);
	
	@SuppressWarnings("unused")
	private byte[] decodeVideo(byte[] yuv, long second, long usecond) {
		Log.d("TAG", "decodeVideo");
		if (mHardwareDecoder != null) {
			return mHardwareDecoder.decodeVideoCallback(yuv);
		}
		return null;
	}
	
	@SuppressWarnings("unused")
	private void onAudioCallback(byte[] audio) {
	}
	
	@SuppressWarnings("unused")
	private void onYuvVideoCallback(byte[] srcY, byte[] cbY, byte[] crY,
			int width, int height) {
		Log.d("", "onYuvVideoCallback, width = " + width + ", height = " + height);
		synchronized (this) {
			if ((mPlayerView != null) && (mPlayerView.getSurface() != null)) {
				mPlayerView.getSurface().updateWindow(width, height);
				mPlayerView.getSurface().updateYUV(srcY, cbY, crY);
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void onPlayCallback(int type, long first, long second) {
		if ((type == 0)
				&& (mBackgroudMusicPlayer != null)) {
			mBackgroudMusicPlayer.start();
		}
		
		if (mPlayCallback != null) {
			mPlayCallback.onPlayCallback(type, first, second);
		}
	}

	@SuppressWarnings("unused")
	private void onConvertCallback(int type, long first, long second) {
		if (mConvertCallback != null) {
			mConvertCallback.onConvertCallback(type, first, second);
		}
	}
	
	@SuppressWarnings("unused")
	private void onSeekCallback(long time) {
		if (mBackgroudMusicPlayer != null) {
			mBackgroudMusicPlayer.seekTo((int)time);
		}
	}
	
	/**
	 * Applies the stored author text and tail color, and does nothing when no hardware decoder
	 * exists.
	 */
	private void startTail() {
		if (mHardwareDecoder != null) {
			mHardwareDecoder.setTail(mAuthor, mTailRGB);
		}
	}

	/**
	 * Builds a new decoder, then applies the stored title and filter. A title set before this call
	 * appears at once; a later setTitle reaches the decoder only through resetHardwareDecoder.
	 */
	private void initHardwareDecoder(int streamWidth, int streamHeight, 
									int playerWidth, int playerHeight) {
		mHardwareDecoder = new DecodeVideo(mContext);
		mHardwareDecoder.initDecoderWidthAndHeightCallback(streamWidth, streamHeight, 
														playerWidth, playerHeight);
		
		mHardwareDecoder.setTitle(30, 1, mTitle, mTitleRGB);
		mHardwareDecoder.setFilter(mVideoFilter);
	}
	
	private void uninitHardwareDecoder() {
		if (mHardwareDecoder != null) {
			mHardwareDecoder.destory();
			mHardwareDecoder = null;
		}
	}
	
	/**
	 * Removes the tail and title, applies the stored title again and flushes buffered frames, so
	 * the next stream starts without the old overlays.
	 */
	private void resetHardwareDecoder() {
		if (mHardwareDecoder != null) {
			mHardwareDecoder.clearTail();
			mHardwareDecoder.clearTitle();
			mHardwareDecoder.setTitle(30, 1, mTitle, mTitleRGB);
			mHardwareDecoder.flushDecoderBuffer();
		}
	}
	
	/**
	 * Creates at most one AudioTrack; the call is ignored while a track exists or when rate or
	 * channel count is negative. bitSample 0 or 5 gives 8-bit PCM, 1 or 6 gives 16-bit PCM, and
	 * any other value leaves ENCODING_DEFAULT.
	 */
	private void initAudio(int sampleRate, int channelCount, int bitSample) {
		if ((mAudioTrack != null) 
				|| (sampleRate < 0)
				|| (channelCount < 0)) {
			return;
		}
		
		synchronized (this) {
			
			// Any channel count other than 1, including 0, gives stereo.
			int channelConfig = channelCount == 1
					? AudioFormat.CHANNEL_OUT_MONO
					: AudioFormat.CHANNEL_OUT_STEREO;
					
			int audioFormat = AudioFormat.ENCODING_DEFAULT;
			
			if ((bitSample == 0) 
					|| (bitSample == 5)) {
				audioFormat = AudioFormat.ENCODING_PCM_8BIT;
			} else if ((bitSample == 1) 
					|| (bitSample == 6)) {
				audioFormat = AudioFormat.ENCODING_PCM_16BIT;
			}
			
			// The track buffer is the minimum size the platform reports for this rate, channel and
			// encoding setup.
			int miniBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
			mAudioTrack = new AudioTrack(
					AudioManager.STREAM_MUSIC,
					sampleRate, 
					channelConfig, 
					audioFormat, 
					miniBufferSize, 
					AudioTrack.MODE_STREAM);

			mAudioTrack.setStereoVolume(1.0f, 1.0f);
			// Playback starts right away, so data written in stream mode plays as soon as it
			// arrives.
			mAudioTrack.play();
		}
	}
	
	/**
	 * Stops and releases the track under the lock that initAudio uses, then clears the field so a
	 * later initAudio can build a new track.
	 */
	private void destoryAudio() {
		if (mAudioTrack != null) {
			synchronized (this) {
				mAudioTrack.stop();
				mAudioTrack.release();
				mAudioTrack = null;
			}
		}
	}
	
	/*Background Music*/
	private int initBackgroundMusic(String filePath) {		    
		// Looping keeps the music going for the whole video; a failed prepare prints the
		// exception, releases the player and still returns 0.
		mBackgroudMusicPlayer = new MediaPlayer();
		// onCompletion rewinds this player to the start.
		mBackgroudMusicPlayer.setOnCompletionListener(this);
		try {
			mBackgroudMusicPlayer.setDataSource(filePath);
			mBackgroudMusicPlayer.setLooping(true);
			mBackgroudMusicPlayer.prepare();
			return 0;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On failure the player is released and the field cleared, so play, pause and seek skip
		// background music for this session.
		mBackgroudMusicPlayer.release();
		mBackgroudMusicPlayer = null;
		return 0;
	}
	
	/**
	 * With no music player open, the null dereference is caught and printed, and 0 is still
	 * returned.
	 */
	private int uninitBackgroundMusic() {
		try {
			mBackgroudMusicPlayer.stop();
			mBackgroudMusicPlayer.release();
			mBackgroudMusicPlayer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
	
	public void setVideoDecodeType(int type) {
		setVideoDecodeTypeNative(mJni, type);
	}
	
	/**
	 * Native code always gets the raw index. The mapped value is stored and applied only for
	 * indexes 0 to 7; any other index leaves the previous hardware filter in place.
	 */
	public void setVideoFilter(int filter) {
		setVideoFilterTypeNative(mJni, filter);
		if ((filter >= 0) && (filter < HARD_WARE_FILTER.length)) {
			mVideoFilter = HARD_WARE_FILTER[filter];
			if (mHardwareDecoder != null) {
				mHardwareDecoder.setFilter(mVideoFilter);
			}
		}
	}
	
	/**
	 * Must be called before startPlay, which reads mAudioMode to decide whether to open background
	 * music.
	 */
	public void setAudioMode(int mode) {
		mAudioMode = mode;
		setAudioModeNative(mJni, mAudioMode);
	}
	
	public void setOnPlayCallback(PlayCallback callback) {
		mPlayCallback = callback;
	}
	
	public void setOnConvertCallback(ConvertCallback callback) {
		mConvertCallback = callback;
	}
	
	/**
	 * Only stores the text; it reaches the decoder at decoder creation or reset.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public void setTail(String author) {
		mAuthor = author;
	}
	
	public void setPlayerView(PlayerView view) {
		this.mPlayerView = view;
	}
	
	/**
	 * Frees the decoder, then the audio track, then the native side. The background music player
	 * is not released here.
	 */
	public void destory() {
		if (mHardwareDecoder != null) {
			mHardwareDecoder.destory();
			mHardwareDecoder = null;
		}
		destoryAudio();
		uninitNative(mJni);
		mJni = 0;
	}
	
	/**
	 * In music mode, opens the music player from the raw audio path before native playback starts.
	 * Null paths are then replaced with empty strings for the native call.
	 */
	public int startPlay(String filePath, String audioPathString) {
		if (mAudioMode == VIDEO_EDIT_AUDIO_MODE_ORIGINALLY) {
		} else if (mAudioMode == VIDEO_EDIT_AUDIO_MODE_MUSIC) {
			/*Init audio*/
			initBackgroundMusic(audioPathString);
		}
		filePath = filePath != null ? filePath : "";
		audioPathString = audioPathString != null ?  audioPathString : "";
		return startPlayNative(mJni, filePath, audioPathString);
	}
	
	/**
	 * Paths are passed as given, without null replacement.
	 */
	public int startConvert(String inputFilePath, String inputAudioFilePath, String outputFilePath) {
		return startConvertNative(mJni, inputFilePath, inputAudioFilePath, outputFilePath);
	}
	
	public void reset() {
		
	}
	
	/**
	 * Resumes music first, then native playback.
	 */
	public int play() {
		if (mBackgroudMusicPlayer != null) {
			mBackgroudMusicPlayer.start();
		}
		
		return playNativeNative(mJni);
	}
	
	public int pause() {
		if (mBackgroudMusicPlayer != null) {
			mBackgroudMusicPlayer.pause();
		}
		
		return pauseNativeNative(mJni);
	}
	
	/**
	 * Releases the music player before stopping native playback. If music was never opened, the
	 * release error is printed and the call carries on.
	 */
	public int stopPlay() {
		uninitBackgroundMusic();
		
		return stopPlayNative(mJni);
	}

	public int stopConvert() {
		return stopConvertNative(mJni);
	}
	
	public boolean isPlaying() {
		return isPlayingNative(mJni);
	}
	
	public boolean isOpenFile() {
		return isOpenFileNative(mJni);
	}
	
	/**
	 * type takes the CONVERT_CALLBACK_TYPE_* values.
	 */
	public interface ConvertCallback {
		void onConvertCallback(int type, long first, long second);
	}
	
	/**
	 * type takes the PLAY_CALLBACK_TYPE_* values.
	 */
	public interface PlayCallback {
		void onPlayCallback(int type, long first, long second);
	}
}

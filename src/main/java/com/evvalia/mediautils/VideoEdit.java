/*
 * Wraps a native player and converter whose handle is created in the constructor, and adds the
 * Android pieces the native side works with: an optional hardware decoder, an AudioTrack for PCM
 * output and a PlayerView for YUV frames. Most public methods forward to a native function
 * together with the handle in mJni. The private callbacks have no callers in this class; they can
 * be reached from native code through the instance passed to initNative. Audio output and frame
 * display are serialized on this object's lock. After destory() the handle is zero, so the object
 * should not be reused.
 */
package com.evvalia.mediautils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evvalia.decodevideo.DecodeVideo;
import com.evvalia.player.PlayerView;
import com.evvalia.tools.ttools.TLog;

public class VideoEdit {

	public static final int VIDEO_EDIT_AUDIO_MODE_NONE = 0x00;
	public static final int VIDEO_EDIT_AUDIO_MODE_ORIGINALLY = 0x01;
	public static final int VIDEO_EDIT_AUDIO_MODE_MUSIC = 0x02;

	public static final int VIDEO_EDIT_DECODE_TYPE_SOFTWARE = 0;
	public static final int VIDEO_EDIT_DECODE_TYPE_HARDWARE = 1;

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
	 * Native handle from initNative; every native call receives it. It is set to 0 in destory().
	 */
	private long mJni = 0;

	/**
	 * Non-null only between initHardwareDecoder and uninitHardwareDecoder or destory; decodeVideo
	 * returns null while it is null.
	 */
	private DecodeVideo mHardwareDecoder = null;

	private Context mContext = null;

	private PlayCallback mPlayCallback = null;

	private PlayerView mPlayerView = null;

	private ConvertCallback mConvertCallback = null;

	/**
	 * Created once by initAudio and cleared by destoryAudio; writes and teardown both hold this
	 * object's lock.
	 */
	private AudioTrack mAudioTrack = null;

	// Maps the public filter index to the hardware decoder's frame type
	private static final int[] HARD_WARE_FILTER = new int[] {
			0, 5, 6, 8, 10, 11, 12, 14 };

	/**
	 * Title, tail and filter are stored so that a hardware decoder created later picks them up;
	 * the colours default to white.
	 */
	private String mTitle = "";
	private int mTitleRGB[] = { 255, 255, 255 };
	private String mAuthor = "";
	private int mTailRGB[] = { 255, 255, 255 };
	/**
	 * Holds the mapped hardware frame type, not the public filter index.
	 */
	private int mVideoFilter = 0;

	public VideoEdit(Context context) {
		mContext = context;
		// Passing this lets native code reach this instance's callbacks.
		mJni = initNative(this);
	}

	public interface PlayCallback {
		void onPlayCallback(int type, long current, long total);
	}

	public interface ConvertCallback {
		void onConvertCallback(int type, long process, long current);
	}

	public void setOnPlayCallback(PlayCallback callback) {
		mPlayCallback = callback;
	}

	public void setOnConvertCallback(ConvertCallback callback) {
		mConvertCallback = callback;
	}

	public void destory() {
		// The decoder is destroyed and the field cleared, as in uninitHardwareDecoder(), so
		// setVideoFilter() and decodeVideo() no longer reach it afterwards.
		if (mHardwareDecoder != null) {
			mHardwareDecoder.destory();
			mHardwareDecoder = null;
		}

		// Stopped and released before the native handle goes away.
		destoryAudio();

		uninitNative(mJni);
		// Later calls pass 0 to native code.
		mJni = 0;
	}

	public void reset() {

	}

	public void setPlayerView(PlayerView window) {
		mPlayerView = window;
	}

	public int startPlay(String path, String address) {
		// Mono 16-bit PCM at 32000 Hz (channel 1, size 1). If a track already exists, initAudio
		// returns at once, so repeated plays keep the first track.
		initAudio(32000, 1, 1);

		// Nulls become empty strings, so the native side always receives a String object.
		if (path == null) {
			path = "";
		}

		if (address == null) {
			address = "";
		}

		// The path is passed as the native videoPath and the address as audioPath.
		return startPlayNative(mJni, path, address);
	}

	public int stopPlay() {
		return stopPlayNative(mJni);
	}

	public int startConvert(String from, String xmlPath, String saveTo) {
		return startConvertNative(mJni, from, xmlPath, saveTo);
	}

	public int stopConvert() {

		return stopConvertNative(mJni);
	}

	public int play() {
		return playNativeNative(mJni);
	}

	public int pause() {
		return pauseNativeNative(mJni);
	}

	public boolean isOpenFile() {
		return isOpenFileNative(mJni);
	}

	public boolean isPlaying() {
		return isPlayingNative(mJni);
	}

	public void setAudioMode(int mode) {
		setAudioModeNative(mJni, mode);
	}

	public void setVideoFilter(int videoFilter) {
		// Indices outside 0..7 are ignored and leave the current filter in place.
		if (videoFilter < 0 || videoFilter >= HARD_WARE_FILTER.length) {
			return;
		}

		// For example, index 3 gives type 8 and index 0 gives type 0.
		mVideoFilter = HARD_WARE_FILTER[videoFilter];

		// With no decoder yet, the value is only stored and applied in initHardwareDecoder.
		if (mHardwareDecoder != null) {
			mHardwareDecoder.setFilter(mVideoFilter);
		}
	}

	public void setVideoDecodeType(int type) {
		setVideoDecodeTypeNative(mJni, type);
	}

	private void initHardwareDecoder(int videoW, int videoH, int desW, int desH) {
		mHardwareDecoder = new DecodeVideo(mContext);

		mHardwareDecoder.initDecoderWidthAndHeightCallback(videoW, videoH,
				desW, desH);

		// Title drawn with the values set so far; a later setTitle reaches the decoder only
		// through resetHardwareDecoder or a new init.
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
	 * Only stored; see initHardwareDecoder and resetHardwareDecoder.
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Only stored; it reaches the decoder when startTail runs.
	 */
	public void setTail(String auhtor) {
		mAuthor = auhtor;
	}

	/**
	 * Removes both overlays but restores only the title; the tail returns only after another
	 * startTail.
	 */
	private void resetHardwareDecoder() {
		if (mHardwareDecoder != null) {
			mHardwareDecoder.clearTail();
			mHardwareDecoder.clearTitle();

			mHardwareDecoder.setTitle(30, 1, mTitle, mTitleRGB);

			mHardwareDecoder.flushDecoderBuffer();
		}
	}

	private void startTail() {
		if (mHardwareDecoder != null) {
			mHardwareDecoder.setTail(mAuthor, mTailRGB);
		}
	}

	private byte[] decodeVideo(byte[] data, long dataLength, long timestamp) {
		TLog.d("TAG", "decodeVideo");

		if (mHardwareDecoder != null) {
			return mHardwareDecoder.decodeVideoCallback(data);
		}

		return null;
	}

	private void onPlayCallback(int index, long currentPosition, long durition) {
		if (mPlayCallback != null) {
			mPlayCallback.onPlayCallback(index, currentPosition, durition);
		}
	}

	private void onConvertCallback(int index, long process, long current) {
		if (mConvertCallback != null) {
			mConvertCallback.onConvertCallback(index, process, current);
		}
	}

	/**
	 * Channel 1 selects mono and any other value stereo. Size 0 or 5 selects 8-bit PCM, 1 or 6
	 * selects 16-bit, and anything else leaves ENCODING_DEFAULT. A negative rate or channel
	 * creates no track.
	 */
	private void initAudio(int simpleRate, int channel, int size) {

		if (mAudioTrack != null) {
			return;
		}

		if (simpleRate < 0 || channel < 0) {
			return;
		}

		synchronized (this) {
			int audioFormat = AudioFormat.CHANNEL_OUT_STEREO;

			if (channel == 1) {
				audioFormat = AudioFormat.CHANNEL_OUT_MONO;
			} else {
				audioFormat = AudioFormat.CHANNEL_OUT_STEREO;
			}

			int pcmFormat = AudioFormat.ENCODING_DEFAULT;

			if (size == 0 || size == 5) {
				pcmFormat = AudioFormat.ENCODING_PCM_8BIT;
			} else if (size == 1 || size == 6) {
				pcmFormat = AudioFormat.ENCODING_PCM_16BIT;
			}

			// The buffer is the platform minimum for these settings.
			int bufferInfo = AudioTrack.getMinBufferSize(simpleRate,
					audioFormat, pcmFormat);

			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, simpleRate,
					audioFormat, pcmFormat, bufferInfo, AudioTrack.MODE_STREAM);

			// Playback starts now, so bytes later written in stream mode are heard as they arrive.
			mAudioTrack.setStereoVolume(1F, 1F);
			mAudioTrack.play();
		}

	}

	private void destoryAudio() {
		if (mAudioTrack != null) {
			// Holding the lock keeps onAudioCallback from writing to a track while it is stopped
			// and released.
			synchronized (this) {
				mAudioTrack.stop();
				mAudioTrack.release();
				mAudioTrack = null;
			}
		}
	}

	private void onYuvVideoCallback(byte[] y, byte[] u, byte[] v, int videoW,
			int videoH) {

		TLog.d("", "onYuvVideoCallback, width = " + videoW + ", height = " + videoH);
		
		// Same lock as the audio path. The window size is updated before the YUV planes are handed
		// over.
		synchronized (this) {
			if (mPlayerView != null && mPlayerView.getSurface() != null) {
				mPlayerView.getSurface().updateWindow(videoW, videoH);
				mPlayerView.getSurface().updateYUV(y, u, v);
			}
			

		}

	}

	private void onAudioCallback(byte[] data) {

		TLog.d("", "onAudioCallback");
		
		synchronized (this) {
			// Audio arriving before initAudio or after destoryAudio is dropped.
			if (mAudioTrack != null) {
				mAudioTrack.write(data, 0, data.length);
			}
		}

	}

	static {
		// Loaded when the class initializes, before any native method can run.
		System.loadLibrary("Player");
	}

	private native long initNative(VideoEdit manager);

	private native int uninitNative(long jni);

	private native int startPlayNative(long jni, String videoPath, String audioPath);

	private native int stopPlayNative(long jni);

	private native int startConvertNative(long jni, String videoPath, String audioPath,
			String outputPath);

	private native int stopConvertNative(long jni);

	private native int playNativeNative(long jni);

	private native int pauseNativeNative(long jni);

	private native boolean isOpenFileNative(long jni);

	private native boolean isPlayingNative(long jni);

	private native void setAudioModeNative(long jni, int audioMode);

	private native void setVideoDecodeTypeNative(long jni, int type);

}

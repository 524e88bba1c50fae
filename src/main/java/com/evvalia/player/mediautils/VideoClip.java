/*
 * Drives a native clip and merge engine through the handle that initNative returns, which every
 * instance method passes on, and supplies the Java side of its output. The constructor hands this
 * object to that engine. The public callback methods relay convert and play events to the optional
 * listeners and write PCM bytes to an AudioTrack that is created lazily when play begins. The
 * private decode methods feed a MediaCodec that renders onto the VideoView's SurfaceTexture. The
 * codec and the audio track are shared across these paths, and several methods that touch them
 * take the instance lock.
 */
package com.evvalia.player.mediautils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.evvalia.player.view.VideoView;
import com.evvalia.tools.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class VideoClip {
	private static final String TAG = "VideoClip";

	/**
	 * Codes that onConvertCallback matches against its type argument; any other value is ignored.
	 */
	private static final int VIDEO_CLIP_CONVERT_BEGIN			= 0;
	private static final int VIDEO_CLIP_CONVERT_CONVERTING		= 1;
	private static final int VIDEO_CLIP_CONVERT_END				= 2;
	private static final int VIDEO_CLIP_CONVERT_FAILED			= 3;

	/**
	 * Codes that onPlayCallback matches; no branch handles VIDEO_CLIP_PLAY_FAILED, so that value
	 * is ignored there.
	 */
	private static final int VIDEO_CLIP_PLAY_BEGIN				= 0;
	private static final int VIDEO_CLIP_PLAY_PLAYING			= 1;
	private static final int VIDEO_CLIP_PLAY_END				= 2;
	private static final int VIDEO_CLIP_PLAY_FAILED				= 3;
	
	public static final int VIDEO_DECODE_TYPE_SOFTWARE			= 0;
	public static final int VIDEO_DECODE_TYPE_HARDWARE			= 1;

	/**
	 * Native engine handle from initNative; it is reset to 0 by destory.
	 */
	private long mJni = 0;
	private AudioTrack mAudioTrack = null;
	
	private MediaCodec mMediaCodec = null;
	/**
	 * Buffer arrays fetched once after start, indexed by the slot numbers that dequeueInputBuffer
	 * returns.
	 */
	private ByteBuffer[] mMediaCodecInputBuffer = null;
	private ByteBuffer[] mMediaCodecOutputBuffer = null;

	private VideoView mVideoView = null;
	private Surface mSurface = null;
	
	private Context mContext = null;
	
	private OnPlayListener mOnPlayListener = null;
	private OnConvertListener mOnConvertListener = null;
	
	private static final int VIDEO_PACKET_MAX_DURATION = 250;

	static {
		System.loadLibrary("Player");
	}

	public interface OnPlayListener {
		public void onPlayBegin();

		public void onPlaying(long currMs, long totalMs);

		public void onPlayEnd();
	}

	public interface OnConvertListener {
		public void onConvertBegin();

		public void onConverting(long currMs, long totalMs);

		public void onConvertEnd();

		public void onConvertFailed();
	}

	/**
	 * initNative must run first, because setCallbackNative needs the handle it returns.
	 */
	public VideoClip(Context context) {
		mJni = initNative();
		setCallbackNative(mJni, this);
		mContext = context;
	}

	/**
	 * Releases the decoder, unregisters the callback while the engine still exists, and only then
	 * frees the engine. The audio track is released by stopPlayFile, not here.
	 */
	public void destory() {
		uninitMediaCodec();
		
		removeCallbackNative(mJni);
		uninitNative(mJni);
		mJni = 0;
	}

	public void play() {
		playNative(mJni);
	}

	public void pause() {
		pauseNative(mJni);
	}
	
	public void insertVideoFile(String videoFilePath, float startTime, float endTime) {
		// Passes -1 as the position; the four-argument overload lets the caller choose it.
		insertVideoFileNative(mJni, videoFilePath, startTime, endTime, -1);
	}
	
	public void insertVideoFile(String videoFilePath, float startTime, float endTime,
			int position) {
		insertVideoFileNative(mJni, videoFilePath, startTime, endTime, position);
	}
	
	public void removeVideoFile(String videoFilePath) {
		removeVideoFileNative(mJni, videoFilePath);
	}
	
	public void removeAllVideoFile() {
		removeAllVideoFileNative(mJni);
	}
	
	/**
	 * Flushes queued audio and pending decoder buffers before the engine seeks, so output from
	 * before the seek is dropped rather than played afterwards. Because the method is
	 * synchronized, it cannot interleave with decodeVideo, displayVideo or the write in
	 * onAudioCallback.
	 */
	public synchronized void seekPlay(long pos) {
		if (mAudioTrack != null) {
			mAudioTrack.flush();
		}
		if (mMediaCodec != null) {
			mMediaCodec.flush();
		}
		seekNative(mJni, pos);
	}

	public void setAudioFile(String audioFilePath) {
		setAudioFileNative(mJni, audioFilePath);
	}
	
	public void setOutputFile(String outFileName) {
		setOutputFileNative(mJni, outFileName);
	}
	
	public void setVideoDecodeType(int videoDecodeType) {
		setVideoDecodeTypeNative(mJni, videoDecodeType);
	}

	public void setVideoView(VideoView videoView) {
		mVideoView = videoView;
	}

	public void startMegerFiles() {
		startMegerNative(mJni);
	}

	public void cancelMegerFiles() {
		cancelMegerNative(mJni);
	}

	public long getVideoDuration(int timeType) {
		return getVideoDurationNative(mJni, timeType);
	}
	
	public long getVideoDurationInFile(int timeType) {
		return getVideoDurationInFileNative(mJni, timeType);
	}

	public void setOnConvertListener(OnConvertListener listener) {
		mOnConvertListener = listener;
	}

	public void setOnPlayListener(OnPlayListener listener) {
		mOnPlayListener = listener;
	}

	public void startPlayFile() {
		startPlayFile(false);
	}

	public void startPlayFile(boolean showFrameOnly) {
		openFilesNative(mJni, true);
	}
	
	/**
	 * Releases the decoder and the audio track before the files close; the next play-begin event
	 * builds a new AudioTrack, because mAudioTrack is null again.
	 */
	public void stopPlayFile() {
		uninitMediaCodec();
		destoryAudioTrack();
		closeFilesNative(mJni);
	}
	
	public boolean isPlayingFile() {
		return isPlayingNative(mJni);
	}
	
	public boolean isOpenFiles() {
		return isOpenFilesNative(mJni);
	}

	public boolean isEof() {
		return isEofNative(mJni);
	}
	
	/**
	 * Nulling the field lets initMediaCodec build a fresh codec; a second call does nothing.
	 */
	public void uninitMediaCodec() {
		if (mMediaCodec != null) {
			mMediaCodec.stop();
			mMediaCodec.release();
			mMediaCodec = null;
		}
	}

	/**
	 * Returns unchanged if a codec exists, no view is set, or the texture is not available. The
	 * decoder format comes from the file's first video track, and width and height are only
	 * logged. An exception during create, configure or start releases the partial codec and leaves
	 * mMediaCodec null, so decodeVideo and displayVideo then return -1.
	 */
	public void initMediaCodec(int width, int height, String filePath) {
		if (mMediaCodec != null) {
			return;
		}
		if (mVideoView == null) {
			return;
		}

		if (!mVideoView.isTextureAvaible()) {
			return;
		}

		Logger.logDebug(TAG, "initMediaCodec, width = " + width + ", height = " + height);

		Surface surface = new Surface(mVideoView.getSurfaceTexture());
		try {
			MediaFormat mediaFormat = getVideoFormat(filePath);

			mMediaCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
			if (mMediaCodec == null) {
				Log.e(TAG, "decoder create fail!");
				return;
			}

			mMediaCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
			mMediaCodec.configure(mediaFormat, surface, null, 0);
			mMediaCodec.start();

			// These arrays are valid only after start.
			mMediaCodecInputBuffer = mMediaCodec.getInputBuffers();
			mMediaCodecOutputBuffer = mMediaCodec.getOutputBuffers();
		} catch (Exception e) {
			Log.e(TAG, "VideoClip initMediaCodec failed");
			e.printStackTrace();
			if (mMediaCodec != null) {
				mMediaCodec.release();
				mMediaCodec = null;
			}
		}
	}

	/**
	 * Tears down any existing codec first, because initMediaCodec returns early when one exists;
	 * the lock keeps decode and display calls from seeing the swap midway. Note the argument order
	 * differs from initMediaCodec.
	 */
	private synchronized void reInitMediaCodec(String filePath, int width, int height) {
		Logger.logDebug(TAG, "reInitMediaCodec, filePath = " + filePath);
		uninitMediaCodec();
		initMediaCodec(width, height, filePath);
	}

	public void onConvertCallback(int type, long currMs, long totalMs) {
		if (type == VIDEO_CLIP_CONVERT_BEGIN) {
			if (mOnConvertListener != null) {
				mOnConvertListener.onConvertBegin();
			}
		} else if (type == VIDEO_CLIP_CONVERT_CONVERTING) {
			if (mOnConvertListener != null) {
				mOnConvertListener.onConverting(currMs, totalMs);
			}
		} else if (type == VIDEO_CLIP_CONVERT_END) {
			if (mOnConvertListener != null) {
				mOnConvertListener.onConvertEnd();
			}
		} else if (type == VIDEO_CLIP_CONVERT_FAILED) {
			if (mOnConvertListener != null) {
				mOnConvertListener.onConvertFailed();
			}
		}
	}

	/**
	 * On begin, builds the AudioTrack from the engine's channel count, sample rate and format, but
	 * only when none exists; the listener is told after that setup.
	 */
	public void onPlayCallback(int type, long currMs, long totalMs) {
		if (type == VIDEO_CLIP_PLAY_BEGIN) {
			if (mAudioTrack == null) {
				int channelCount = getAudioChannelNative(mJni);
				int sampleRate = getAudioSampleRateNative(mJni);
				int audioFormat = getAudioFormatNative(mJni);
				initAudioTrack(channelCount, sampleRate, audioFormat);
			}

			if (mOnPlayListener != null) {
				mOnPlayListener.onPlayBegin();
			}
		} else if (type == VIDEO_CLIP_PLAY_PLAYING) {
			if (mOnPlayListener != null) {
				mOnPlayListener.onPlaying(currMs, totalMs);
			}
		} else if (type == VIDEO_CLIP_PLAY_END) {
			if (mOnPlayListener != null) {
				mOnPlayListener.onPlayEnd();
			}
		}
	}

	/**
	 * Only logs the frame size; the planes are neither drawn nor kept.
	 */
	public void onYuvVideoCallback(byte[] yData, byte[] uData, byte[] vData, int width, int height) {
		Logger.logDebug(TAG, "onYuvVideoCallback, width = " + width + ", height = " + height);
	}

	/**
	 * Writes under the lock that destoryAudioTrack also takes, so the track cannot be released
	 * during a write; with no track, the bytes are dropped. In MODE_STREAM, write can block until
	 * the track has room.
	 */
	public void onAudioCallback(byte[] audio) {
		if (audio != null) {
			synchronized (VideoClip.this) {
				if (mAudioTrack != null) {
					mAudioTrack.write(audio, 0, audio.length);
				}
			}
		}
	}

	private synchronized void destoryAudioTrack() {
		if (mAudioTrack != null) {
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}

	/**
	 * A non-positive sample rate leaves no track, so later audio is dropped. A channel count of 1
	 * maps to mono and any other count to stereo. Format codes 0 and 5 give 8-bit PCM, 1 and 6
	 * give 16-bit PCM, and any other code gives the default encoding; for example, (2, 44100, 6)
	 * gives a stereo 16-bit track at 44100 Hz with the platform's minimum buffer. The track starts
	 * playing at once so streamed writes are heard.
	 */
	private void initAudioTrack(int channelCount, int sampleRate, int audioFormat) {
		if (mAudioTrack == null) {
			if (sampleRate <= 0) {
				return;
			}
			int channelConfig;
			if (channelCount == 1) {
				channelConfig = AudioFormat.CHANNEL_OUT_MONO;
			} else {
				channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
			}

			int audioEncoding;
			if (audioFormat == 0 || audioFormat == 5) {
				audioEncoding = AudioFormat.ENCODING_PCM_8BIT;
			} else if (audioFormat == 1 || audioFormat == 6) {
				audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
			} else {
				audioEncoding = AudioFormat.ENCODING_DEFAULT;
			}
			int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioEncoding);
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioEncoding,
					bufferSize, AudioTrack.MODE_STREAM);
			mAudioTrack.setStereoVolume(1.0f, 1.0f);
			mAudioTrack.play();
		}
	}

	/**
	 * Picks the first track whose MIME type starts with video/, even if an audio track comes
	 * first. Any exception, including one from a track with no MIME type, yields the same AVC
	 * default. The finally block releases the extractor on every path.
	 */
	private MediaFormat getVideoFormat(String videoFilePath) {
		MediaExtractor extractor = null;
		try {
			extractor = new MediaExtractor();
			extractor.setDataSource(videoFilePath);
			for (int trackIndex = 0; trackIndex < extractor.getTrackCount(); trackIndex++) {
				MediaFormat format = extractor.getTrackFormat(trackIndex);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("video/")) {
					return format;
				}
			}

			// no video track found: fall back to a default AVC format
			return MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
		} catch (Exception e) {
			e.printStackTrace();
			return MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
		} finally {
			if (extractor != null) {
				extractor.release();
			}
		}
	}

	/**
	 * Overwrites the file; errors are printed and swallowed.
	 */
	private void writeByteArray(byte[] data, String filePath) {
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(filePath);
			stream.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Waits up to decodeinterval milliseconds for a free input slot, copies the packet in and
	 * queues it with pts scaled to microseconds. For example, pts 40 and decodeinterval 33 give a
	 * 33000 µs wait and a 40000 µs timestamp. A null videoData queues an empty end-of-stream
	 * buffer instead. If no slot frees up in time, the negative index is returned and nothing is
	 * queued.
	 */
	private synchronized int decodeVideo(byte[] videoData, long pts, long decodeinterval) {
		if (mMediaCodec == null) {
			return -1;
		}
		Logger.logErrorMessage(TAG, "decodeVideo");
		int inputBufIndex = 0;
		try {
			inputBufIndex = mMediaCodec.dequeueInputBuffer(decodeinterval * 1000);
			Logger.logDebug(TAG, "inIndex = " + inputBufIndex + ", position = " + pts + ", duration = " + decodeinterval);
			if (inputBufIndex >= 0) {
				if (videoData != null) {
					ByteBuffer dstByteBuffer = mMediaCodecInputBuffer[inputBufIndex];
					// clear resets position and limit so the packet is written from offset 0. A
					// packet larger than the buffer makes put throw, and the catch absorbs that.
					dstByteBuffer.clear();
					dstByteBuffer.put(videoData, 0, videoData.length);
					mMediaCodec.queueInputBuffer(inputBufIndex, 0, videoData.length, pts * 1000, 0);
				} else {
					Logger.logErrorMessage(TAG, "BUFFER_FLAG_END_OF_STREAM");
					mMediaCodec.queueInputBuffer(inputBufIndex, 0, 0, 0l, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
					Logger.logErrorMessage(TAG, "BUFFER_FLAG_END_OF_STREAM 1");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputBufIndex;
	}
	
	/**
	 * Polls once without waiting for decoded output. A real buffer goes back to the codec and is
	 * rendered only if it holds data; format-change, buffer-change and try-again codes yield -1.
	 * On success, returns the frame's presentation time in microseconds, which is the pts given to
	 * decodeVideo times 1000.
	 */
	private synchronized long displayVideo() {
		Logger.logDebug(TAG, "displayVideo");
		if (mMediaCodec == null) {
			Logger.logDebug(TAG, "mMediaCodec == null");
			return -1;
		}

		int outputBufferIndex = -1;
		MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
		try {
			outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);
			Logger.logDebug(TAG, "outIndex = " + outputBufferIndex + ", ms = " + bufferInfo.presentationTimeUs);
			switch (outputBufferIndex) {
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				String format = mMediaCodec.getOutputFormat().toString();
				Logger.logDebug(TAG, "outIndex == INFO_OUTPUT_FORMAT_CHANGED");
				Log.d(TAG, "New format " + format);
				break;

			case MediaCodec.INFO_TRY_AGAIN_LATER:
				Logger.logDebug(TAG, "outIndex == INFO_TRY_AGAIN_LATER");
				break;

			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				Log.d(TAG, "outIndex == INFO_OUTPUT_BUFFERS_CHANGED");
				break;

			default:
				if (outputBufferIndex >= 0) {
					mMediaCodec.releaseOutputBuffer(outputBufferIndex, (bufferInfo.size != 0));
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (outputBufferIndex >= 0) {
			return bufferInfo.presentationTimeUs;
		}

		return -1;
	}

	/**
	 * Queues one packet and then polls once; both results are discarded. Because the poll does not
	 * wait, the frame from this packet may only appear on a later call.
	 */
	private synchronized int decodeVideoAndDisplay(byte[] videoData, long pts, long duration) {
		decodeVideo(videoData, pts, duration);
		displayVideo();
		return 0;
	}

	/**
	 * Native entry points; each takes the handle from initNative as its first argument.
	 */
	private native int closeFilesNative(long jniPointer);

	private native long initNative();

	private native int uninitNative(long jniPointer);

	private native int insertVideoFileNative(long jniPointer, String videoFilePath, float start, float end, int position);

	private native int removeVideoFileNative(long jniPointer, String videoFilePath);

	private native int removeAllVideoFileNative(long jniPointer);
	
	private native int setAudioFileNative(long jniPointer, String audioFilePath);
	
	private native int setOutputFileNative(long jniPointer, String outFileName);
	
	private native int setVideoDecodeTypeNative(long jniPointer, int decodeType);

	private native int setCallbackNative(long jniPointer, VideoClip callback);

	private native int removeCallbackNative(long jniPointer);

	private native int startMegerNative(long jniPointer);

	private native int cancelMegerNative(long jniPointer);

	private native int playNative(long jniPointer);

	private native int pauseNative(long jniPointer);

	private native int seekNative(long jniPointer, long seekMs);
	
	private native long getVideoDurationInFileNative(long jniPointer, int timeType);

	private native long getVideoDurationNative(long jniPointer, int timeType);

	private native String getCurrentFilePath(long jniPointer);

	private native int getAudioFormatNative(long jniPointer);

	private native int getAudioChannelNative(long jniPointer);

	private native int getAudioSampleRateNative(long jniPointer);

	private native int getVideoOutputWidthNative(long jniPointer);

	private native int getVideoOutputHeightNative(long jniPointer);
	
	private native int setVideoOutputSizeNative(long jniPointer, int width, int height);

	private native int openFilesNative(long jniPointer, boolean bShowFrameOnly);
	
	private native boolean isOpenFilesNative(long jniPointer);
	
	private native boolean isPlayingNative(long jniPointer);
	
	private native boolean isEofNative(long jniPointer);
}

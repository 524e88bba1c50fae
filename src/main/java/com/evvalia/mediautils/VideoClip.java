/*
 * Wraps a native media engine, held through an opaque handle, that plays a list of clipped video
 * files and merges them with an audio file into an output file. The constructor creates the handle
 * and registers this object, so the native side can report progress through onPlayCallback and
 * onConvertCallback and push PCM through onAudioCallback. The public methods forward to native
 * calls that take that handle. Decoded audio goes to an AudioTrack built on the first play-begin
 * event. Video packets are fed to a MediaCodec decoder through decodeVideo and drained by
 * displayVideo onto the VideoView's TextureView surface. Several methods lock the instance so that
 * seeking, audio writes and teardown do not interleave.
 */
package com.evvalia.mediautils;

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
import com.evvalia.tools.ttools.TLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class VideoClip {
	private static final String TAG = "VideoClip";
	
	/**
	 * Values for setVideoDecodeType, which passes them to the native side as they are.
	 */
	public static final int VIDEO_DECODE_TYPE_SOFTWARE = 0;
	public static final int VIDEO_DECODE_TYPE_HARDWARE = 1;
	
	private static final int VIDEO_PACKET_MAX_DURATION = 250;
	
	/**
	 * Type codes that the native side sends to onPlayCallback as its first argument.
	 */
	private static final int VIDEO_CLIP_PLAY_BEGIN = 0;
	private static final int VIDEO_CLIP_PLAY_PLAYING = 1;
	private static final int VIDEO_CLIP_PLAY_END = 2;
	private static final int VIDEO_CLIP_PLAY_FAILED = 3;
	
	/**
	 * Type codes for onConvertCallback; each of the four maps to one OnConvertListener method.
	 */
	private static final int VIDEO_CLIP_CONVERT_BEGIN = 0;
	private static final int VIDEO_CLIP_CONVERT_CONVERTING = 1;
	private static final int VIDEO_CLIP_CONVERT_END = 2;
	private static final int VIDEO_CLIP_CONVERT_FAILED = 3;
	
	/**
	 * Native object handle from initNative, passed first to every native call; it is zero again
	 * after destory.
	 */
	private long mJni = 0;
	
	private AudioTrack mAudioTrack = null;
	private MediaCodec mMediaCodec = null;
	/**
	 * Codec input buffers cached after start; decodeVideo indexes them with the slot number that
	 * dequeueInputBuffer returns.
	 */
	private ByteBuffer[] mMediaCodecInputBuffer = null;
	private ByteBuffer[] mMediaCodecOutputBuffer = null;
	
	private VideoView mVideoView = null;
	
	private Surface mSurface = null;
	
	private Context mContext = null;
	
	private OnPlayListener mOnPlayListener = null;
	private OnConvertListener mOnConvertListener = null;
	
	static {
		System.loadLibrary("Player");
	}
	
	public VideoClip(final Context context) {
		// The handle must exist before setCallbackNative can bind this instance to it.
		mJni = initNative();
		setCallbackNative(mJni, this);
		
		mContext = context;
	}
	
	/**
	 * Releases the decoder first, then detaches the callback before freeing the native object, so
	 * the native side stops calling into this instance before its state goes away.
	 */
	public void destory() {
		uninitMediaCodec();
		removeCallbackNative(mJni);
		uninitNative(mJni);
		mJni = 0;
	}
	
	public void setVideoView(final VideoView VideoView) {
		mVideoView = VideoView;
	}
	
	public void setVideoDecodeType(final int type) {
		setVideoDecodeTypeNative(mJni, type);
	}
	
	public void onYuvVideoCallback(final byte[] y, 
			final byte[] u, final byte[] v, final int width, final int height) {
		TLog.d(TAG, "onYuvVideoCallback, width = " + width + ", height = " + height);
	}
	
	/**
	 * Takes the instance lock, so destoryAudioTrack cannot release the track during a write; null
	 * PCM, or a track not yet built, drops the data.
	 */
	public void onAudioCallback(final byte[] pcm) {
		if (pcm != null) {
			synchronized (VideoClip.this) {
				if (mAudioTrack != null) {
					mAudioTrack.write(pcm, 0, pcm.length);
				}
			}
		}
	}
	
	public void setOnPlayListener(final OnPlayListener listener) {
		mOnPlayListener = listener;
	}
	
	// type:0（开始）, type:1（进行中）, type:2（结束）
	public void onPlayCallback(final int type, final long finish, final long total) {
		if (type == VIDEO_CLIP_PLAY_BEGIN) {
			if (mOnPlayListener != null) {
				if (mAudioTrack == null) {
					initAudioTrack(getAudioChannelNative(mJni), getAudioSampleRateNative(mJni), 
							getAudioFormatNative(mJni));
				}
				
				mOnPlayListener.onPlayBegin();
			}
		} else if (type == VIDEO_CLIP_PLAY_PLAYING) {
			if (mOnPlayListener != null) {
				mOnPlayListener.onPlaying(finish, total);
			}
		} else if (type == VIDEO_CLIP_PLAY_END) {
			if (mOnPlayListener != null) {
				mOnPlayListener.onPlayEnd();
			}
		}
	}
	
	public void onConvertCallback(final int type, final long finish, final long total) {
		if (type == VIDEO_CLIP_CONVERT_BEGIN) {
			if (mOnConvertListener != null) {
				mOnConvertListener.onConvertBegin();
			}
		} else if (type == VIDEO_CLIP_CONVERT_CONVERTING) {
			if (mOnConvertListener != null) {
				mOnConvertListener.onConverting(finish, total);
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
	
	public void setOnConvertListener(final OnConvertListener listener) {
		mOnConvertListener = listener;
	}
	
	/**
	 * Passes -1 as the index, where the four-argument overload takes the index from the caller.
	 */
	public void insertVideoFile(final String file, 
			final float beginPos, final float endPos) {
		insertVideoFileNative(mJni, file, beginPos, endPos, -1);
	}
	
	public void insertVideoFile(final String file, 
			final float beginPos, final float endPos, final int index) {
		insertVideoFileNative(mJni, file, beginPos, endPos, index);
	}
	
	public void removeAllVideoFile() {
		removeAllVideoFileNative(mJni);
	}
	
	public void removeVideoFile(final String file) {
		removeVideoFileNative(mJni, file);
	}
	
	public void play() {
		playNative(mJni);
	}
	
	public void pause() {
		pauseNative(mJni);
	}
	
	public boolean isPlayingFile() {
		return isPlayingNative(mJni);
	}
	
	public boolean isOpenFiles() {
		return isOpenFilesNative(mJni);
	}
	
	public void setAudioFile(final String file) {
		setAudioFileNative(mJni, file);
	}
	
	public void setOutputFile(final String file) {
		setOutputFileNative(mJni, file);
	}
	
	public void startPlayFile() {
		startPlayFile(false);
	}
	
	public void startPlayFile(final boolean ehp265) {
		// Asks the native side to open the queued files with its MediaCodec flag set to true.
		openFilesNative(mJni, true);
	}
	
	/**
	 * Releases the decoder and the audio track before the native side closes its files.
	 */
	public void stopPlayFile() {
		uninitMediaCodec();
		destoryAudioTrack();
		closeFilesNative(mJni);
	}
	
	public void startMegerFiles() {
		startMegerNative(mJni);
	}
	
	public void cancelMegerFiles() {
		cancelMegerNative(mJni);
	}
	
	/**
	 * Flushes queued audio and pending decoder frames so nothing from the old position plays after
	 * the jump. The lock keeps this from interleaving with decodeVideo, displayVideo or the audio
	 * writes.
	 */
	public synchronized void seekPlay(final long position) {
		if (mAudioTrack != null) {
			mAudioTrack.flush();
		}
		
		if (mMediaCodec != null) {
			mMediaCodec.flush();
		}
		
		seekNative(mJni, position);
	}
	
	public long getVideoDuration(final int total) {
		return getVideoDurationNative(mJni, total);
	}
	
	public long getVideoDurationInFile(final int index) {
		return getVideoDurationInFileNative(mJni, index);
	}
	
	/**
	 * Builds the track only once, and only for a positive sample rate. One channel gives mono and
	 * any other count gives stereo. Format 0 or 5 gives 8-bit PCM, 1 or 6 gives 16-bit, and
	 * anything else keeps the default encoding. For example, channels 2, rate 44100 and format 1
	 * give a stereo 16-bit stream sized by getMinBufferSize. The track is started at once, so
	 * later stream-mode writes play as they arrive.
	 */
	private void initAudioTrack(final int channels, final int sampleRate, final int format) {
		if (mAudioTrack == null && sampleRate > 0) {
			int channel = AudioFormat.CHANNEL_OUT_STEREO;
			if (channels == 1) {
				channel = AudioFormat.CHANNEL_OUT_MONO;
			}
			
			int encode = AudioFormat.ENCODING_DEFAULT;
			if (format == 0 || format == 5) {
				encode = AudioFormat.ENCODING_PCM_8BIT;
			} else if (format == 1 || format == 6) {
				encode = AudioFormat.ENCODING_PCM_16BIT;
			}
			
			final int bufferSize = AudioTrack.getMinBufferSize(sampleRate, 
					channel, encode);
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel,
					encode, bufferSize, AudioTrack.MODE_STREAM);
			
			mAudioTrack.setStereoVolume(1.0F, 1.0F);
			mAudioTrack.play();
		}
	}
	
	/**
	 * Synchronized against onAudioCallback so a write never reaches a released track.
	 */
	private synchronized void destoryAudioTrack() {
		if (mAudioTrack != null) {
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}
	
	/**
	 * Replaces any existing decoder with one configured from the given file; width and height are
	 * used only for logging.
	 */
	private synchronized void reInitMediaCodec(final String file, final int width, final int height) {
		TLog.d(TAG, "reInitMediaCodec, filePath = " + file);
		uninitMediaCodec();
		initMediaCodec(width, height, file);
	}
	
	/**
	 * Polls the decoder without waiting (timeout 0). A real buffer index is released to the
	 * surface and rendered only when its size is non-zero. Buffer-change, format-change and
	 * try-again results are only logged. Returns that buffer's presentation time in microseconds,
	 * or -1 when there is no codec, no buffer was ready, or the dequeue threw before setting an
	 * index.
	 */
	private synchronized long displayVideo() {
		long pts = -1;
		TLog.d(TAG, "displayVideo");
		
		if (mMediaCodec == null) {
			TLog.d(TAG, "mMediaCodec == null");
		} else {
			int outIndex = MediaCodec.INFO_TRY_AGAIN_LATER;
			MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
			
			try {
				outIndex = mMediaCodec.dequeueOutputBuffer(mInfo, 0);
				TLog.d(TAG, "outIndex = " + outIndex + ", ms = " + mInfo.presentationTimeUs);
				
				switch (outIndex) {
				case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
					Log.d(TAG, "outIndex == INFO_OUTPUT_BUFFERS_CHANGED");
					break;
				case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
					String newFormat = mMediaCodec.getOutputFormat().toString();
					TLog.d(TAG, "outIndex == INFO_OUTPUT_FORMAT_CHANGED");
					Log.d(TAG, "New format " + newFormat);
					break;
				case MediaCodec.INFO_TRY_AGAIN_LATER:
					TLog.d(TAG, "outIndex == INFO_TRY_AGAIN_LATER");
					break;
				default:
					if (outIndex >= 0) {
						mMediaCodec.releaseOutputBuffer(outIndex, mInfo.size != 0);
					}
					
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (outIndex >= 0) {
				pts = mInfo.presentationTimeUs;
			}
		}
		
		return pts;
	}
	
	/**
	 * Waits up to duration milliseconds for an input slot, converted to microseconds for the
	 * codec. It then copies the packet in with position times 1000 as its timestamp; for example,
	 * position 1200 queues at 1,200,000 µs. Null data queues an empty end-of-stream buffer
	 * instead. Returns the slot index, a negative dequeue result when none was free, or -1 without
	 * a codec.
	 */
	private synchronized int decodeVideo(final byte[] data, 
			long position, final long duration) {
		int inIndex = -1;
		
		if (mMediaCodec == null) {
			
		} else {
			TLog.e(TAG, "decodeVideo");
			inIndex = 0;
			
			try {
				inIndex = mMediaCodec.dequeueInputBuffer(duration * 1000);
				TLog.d(TAG, "inIndex = " + inIndex + ", position = " + position + ", duration = " + duration);
				
				if (inIndex >= 0) {
					if (data != null) {
						final ByteBuffer buffer = mMediaCodecInputBuffer[inIndex];
						buffer.clear();
						buffer.put(data, 0, data.length);
						mMediaCodec.queueInputBuffer(inIndex, 0, data.length, position * 1000, 0);
					} else {
						TLog.e(TAG, "BUFFER_FLAG_END_OF_STREAM");
						mMediaCodec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						TLog.e(TAG, "BUFFER_FLAG_END_OF_STREAM 1");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return inIndex;
	}
	
	/**
	 * Feeds one packet, then drains at most one output frame; the third argument becomes
	 * decodeVideo's wait in milliseconds, and 0 is returned whatever either step did.
	 */
	private synchronized int decodeVideoAndDisplay(final byte[] data, 
			final long pts, final long dts) {
		decodeVideo(data, pts, dts);
		displayVideo();
		
		return 0;
	}
	
	/**
	 * Acts only when no decoder exists and the view's TextureView surface is available; otherwise
	 * it returns without doing anything. The format comes from the file's video track. The decoder
	 * is then created for that MIME type, set to scale to fit with cropping, configured to render
	 * to a new Surface over the texture, started, and its buffer arrays cached. Exceptions are
	 * printed, not thrown.
	 */
	public void initMediaCodec(final int videoWidth, 
			final int videoHeight, final String file) {
		if (mMediaCodec == null) {
			if (mVideoView != null && mVideoView.getTextureView().isAvailable()) {
				TLog.d(TAG, "initMediaCodec, width = " + videoWidth + ", height = " + videoHeight);
				final Surface surface = new Surface(mVideoView.getTextureView().getSurfaceTexture());
				
				try {
					MediaFormat mediaFormat = getVideoFormat(file);
					mMediaCodec = MediaCodec.createDecoderByType(mediaFormat.getString(MediaFormat.KEY_MIME));
					if(mMediaCodec == null) {
						Log.e(TAG, "decoder create fail!");
						return;
					}
					mMediaCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
					//configure MediaCodec
					mMediaCodec.configure(mediaFormat, surface, null, 0);
					mMediaCodec.start();
					mMediaCodecInputBuffer = mMediaCodec.getInputBuffers();
					mMediaCodecOutputBuffer = mMediaCodec.getOutputBuffers();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Stops before releasing, and clears the field so later calls see no decoder.
	 */
	public void uninitMediaCodec() {
		if (mMediaCodec != null) {
			mMediaCodec.stop();
			mMediaCodec.release();
			mMediaCodec = null;
		}
	}
	
	/**
	 * Returns the format of the first track whose MIME type starts with "video/". If no track
	 * matches, or the extractor fails, it returns a 1920x1080 AVC format. The extractor is
	 * released in every case.
	 */
	private MediaFormat getVideoFormat(final String filePath) {
		MediaExtractor mediaExtractor = null;
		MediaFormat mediaFormat = null;
		
		try {
			mediaExtractor = new MediaExtractor();
			mediaExtractor.setDataSource(filePath);
			boolean isFindVideo = false;
			for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
				mediaFormat = mediaExtractor.getTrackFormat(i);
				
				if (mediaFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
					isFindVideo = true;
					break;
				}
			}
			
			if (!isFindVideo) {
				// 默认使用打开1080p格式
				mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 默认使用打开1080p格式
			mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080);
		} finally {
			if (mediaExtractor != null) {
				mediaExtractor.release();
			}
		}
		
		return mediaFormat;
	}
	
	public boolean isEof() {
		return isEofNative(mJni);
	}
	
	/**
	 * Writes the whole array to path, replacing any existing file; errors are printed and the
	 * stream is closed in every case.
	 */
	private void writeByteArray(final byte[] data, final String path) {
		FileOutputStream stream = null;
		
		try {
			stream = new FileOutputStream(path);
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
	 * Receives play events from onPlayCallback; finish and total arrive exactly as the native side
	 * sent them.
	 */
	public static interface OnPlayListener {
		public void onPlayBegin();
		public void onPlaying(final long finish, final long total);
		public void onPlayEnd();
	}
	
	/**
	 * Receives merge events from onConvertCallback, one method per convert type code.
	 */
	public static interface OnConvertListener {
		public void onConvertBegin();
		public void onConverting(final long finish, final long total);
		public void onConvertEnd();
		public void onConvertFailed();
	}
	
	private native long initNative();
	private native int uninitNative(final long jni);
	
	private native int setCallbackNative(final long jni, final VideoClip clip);
	private native int removeCallbackNative(final long jni);
	
	private native boolean isPlayingNative(final long jni);
	
	private native int insertVideoFileNative(final long jni, final String file, 
			final float begin, final float end, final int index);
	private native int removeVideoFileNative(final long jni, final String file);
	
	private native int removeAllVideoFileNative(final long jni);
	
	private native int setVideoOutputSizeNative(final long jni, final int width, final int height);
	
	private native int getVideoOutputWidthNative(final long jni);
	private native int getVideoOutputHeightNative(final long jni);
	
	private native int setAudioFileNative(final long jni, final String file);
	private native int setOutputFileNative(final long jni, final String file);
	
	private native long getVideoDurationNative(final long jni, final int total);
	private native long getVideoDurationInFileNative(final long jni, final int index);
	
	// type:0软解码 type:1硬解码
	private native int setVideoDecodeTypeNative(final long jni, final int type);
	
	private native boolean isOpenFilesNative(final long jni);
	private native boolean isEofNative(final long jni);
	
	private native int playNative(final long jni);
	private native int pauseNative(final long jni);
	
	private native int openFilesNative(final long jni, final boolean mediacodec);
	private native int closeFilesNative(final long jni);
	
	private native int startMegerNative(final long jni);
	private native int cancelMegerNative(final long jni);
	
	private native int seekNative(final long jni, final long position);
	
	private native String getCurrentFilePath(final long jni);
	
	private native int getAudioChannelNative(final long jni);
	private native int getAudioSampleRateNative(final long jni);
	private native int getAudioFormatNative(final long jni);
	
}

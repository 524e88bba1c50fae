/*
 * Runs a native conversion that combines the inputs given to startConvert into an output file;
 * mode, size, audio, filter and frame settings are forwarded to native code through the handle
 * from initNative. The instance registers itself with setCallbackNative. onConvertCallback,
 * initDecoderWidthAndHeightCallback, hardwareDecode, onBeginVideoTail and onYuvVideoCallback have
 * no Java callers here and serve as its entry points. They report progress to the ConvertListener,
 * route frames through the DecodeVideo created per conversion, apply the Java-held title, tail and
 * filter settings to it, and push YUV frames to the attached PlayerView. destory releases the
 * decoder and the native handle.
 */
package com.evvalia.mediautils;

import android.content.Context;

import com.evvalia.decodevideo.DecodeVideo;
import com.evvalia.player.PlayerView;
import com.evvalia.tools.ttools.TLog;

import java.io.FileOutputStream;

public class VideoUtil {

	private static final String TAG = "VideoUtils";
	
	/** 转码状态：开始转换 */
	public static final int VIDEO_UTIL_COVERT_START = 0;
	
	/** 转码状态：正在转换 */
	public static final int VIDEO_UTIL_COVERT_CONVERTING = 1;
	
	/** 转码状态：转换完成 */
	public static final int VIDEO_UTIL_COVERT_FINISH = 2;
	
	/** 转码状态：转换失败 */
	public static final int VIDEO_UTIL_COVERT_FAILED = 3;
		
	/** 转码状态：转换取消 */
	public static final int VIDEO_UTIL_COVERT_CANCEL = 4;
	
	/** 合成视频时间：以视频为基准，视频截取音频 */
	public static final int VIDEO_UTIL_COVERT_MODE_DURATION_VIDEO = 0;
	
	/** 合成视频时间：以音频为基准，音频截取视频 */
	public static final int VIDEO_UTIL_COVERT_MODE_DURATION_AUDIO = 1;
	
	/** 合成视频时间：以较短的为基准 */
	public static final int VIDEO_UTIL_COVERT_MODE_DURATION_SHORTEST = 2;
	
	/** 合成视频时间：以较长的为基准 */
	public static final int VIDEO_UTIL_COVERT_MODE_DURATION_LONGEST = 3;
	
	/** 音频合成模式无 */
	public static final int VIDEO_UTIL_AUDIO_MODE_NONE = 0;
	
	/** 音频合成模式使用原有音频 */
	public static final int VIDEO_UTIL_AUDIO_MODE_ORIGINALLY = 1;
	
	/** 音频合成模式使用背景音乐 */
	public static final int VIDEO_UTIL_AUDIO_MODE_MUSIC = 2;
	
	/** 视频滤镜：无 */
	public static final int VIDEO_FILTER_TYPE_NONE = 0;
	
	/** 视频滤镜：经典 */
	public static final int VIDEO_FILTER_TYPE_CLASSICAL = 1;
	
	/** 视频滤镜：黑白 */
	public static final int VIDEO_FILTER_TYPE_BLACK = 2;
	
	/** 视频滤镜：暖夏 */
	public static final int VIDEO_FILTER_TYPE_SUMMER = 3;
	
	/** 视频滤镜：怀旧 */
	public static final int VIDEO_FILTER_REMINISCENCE = 4;
	
	/** 视频滤镜：LOMO */
	public static final int VIDEO_FILTER_TYPE_GLASS = 5;
	
	/** 视频滤镜：潜影 */
	public static final int VIDEO_FILTER_TYPE_LURK = 6;
	
	/** 视频滤镜：冒险 */
	public static final int VIDEO_FILTER_TYPE_RISK = 7;
	
	/** 硬件解码对应的滤镜类型 */
	private static final int[] HARD_WARE_FILTER = {
													0,	// NONE
													5,	// CLASSICAL
													6,	// BLACK
													8,	// SUMMER
													10,	// REMINISCENCE
													11,	// GLASS
													12,	// LURK
													14	// RISK 
												  };
	
	static {
		System.loadLibrary("Player");
	}
	
	/**
	 * Native handle passed to every native call; 0 after destory.
	 */
	private long mJni = 0;
	
	//播放器view
	private PlayerView mPlayerView = null;
	
	//硬件解码类，硬件解码回调接口会自动调用
	private DecodeVideo mDecodeVideo = null;
	
	//是否添加片头
	private boolean mEnableTitle = true;
	
	//片头标题
	private String mTitle = "";
	
	//片头字体颜色
	private int[] mTitleRGB = {255, 255, 255};
	
	//是否添加片尾
	private boolean mEnableTail = true;
	
	//片尾标题
	private String mAuthor = "";
	
	//片尾字体颜色
	private int[] mTailRGB = {255, 255, 255};
	
	//滤镜类型
	private int mFilterType = 0;
	
	private Context mContext = null;
	
	//转换状态监听器
	private ConvertListener mConvertListener = null;
	
	public VideoUtil(Context context) {
		mContext = context;
		
		mJni = initNative();
		// Registers this object, so native code can call back into it until removeCallbackNative
		// runs in destory.
		setCallbackNative(mJni, this);
	}
	
	public void destory() {
		if (mDecodeVideo != null) {
			mDecodeVideo.destory();
			mDecodeVideo = null;
		}
		
		// The callback is removed before the handle is freed, then the field is zeroed.
		removeCallbackNative(mJni);
		uninitNative(mJni);
		mJni = 0;
	}
	
	/**
	 * Null input paths become empty strings before crossing to native code. A new DecodeVideo is
	 * created on every call and replaces any previous one, which is destroyed first.
	 */
	public int startConvert(String inPicPath, String inAudioPath, String outPath) {
		int res = -1;
		
		if (inPicPath == null) {
			inPicPath = "";
		}
		
		if (inAudioPath == null) {
			inAudioPath = "";
		}
		
		if (mDecodeVideo != null) {
			mDecodeVideo.destory();
		}
		// The decoder must exist before the native call starts, since the decoder callbacks below
		// return 0 or null without one.
		mDecodeVideo = new DecodeVideo(mContext);
		res = startConvertNative(mJni, inPicPath, inAudioPath, outPath);
		
		return res;
	}
	
	public int cancelConvert() {
		int res = 0;
		
		// Cancels natively first, then releases the decoder; always returns 0 whatever the native
		// call reports.
		cancelConvertNative(mJni);
		if (mDecodeVideo != null) {
			mDecodeVideo.destory();
			mDecodeVideo = null;
		}
		
		return res;
	}
	
	public int setConvertMode(int mode) {
		int res = -1;
		res = setConvertModeNative(mJni, mode);
		return res;
	}
	
	public int buildFilter(String filter) {
		int res = -1;
		res = buildFilterNative(mJni, filter);
		return res;
	}
	
	public void setPlayerView(PlayerView playerView) {
		synchronized (this) {
			mPlayerView = playerView;
		}
	}
	
	/**
	 * Description: 设置输出视频的宽度和高度
	 * @param width 宽度
	 * @param height 高度
	 */
	public void setVideoOutputSize(int width, int height) {
		setVideoOutputSizeNative(mJni, width, height);
	}
	
	public void setAudioMode(int mode) {
		setAudioModeNative(mJni, mode);
	}
	
	public void setFilterType(int mode) {
		// Kept in Java because initDecoderWidthAndHeightCallback maps it through HARD_WARE_FILTER
		// for the hardware decoder, while native code gets the raw value.
		mFilterType = mode;
		setFilterTypeNative(mJni, mode);
	}
	
	public void setEnableHardwareDecoder(int enable) {
		setEnableHardwareDecoderNative(mJni, enable);
	}
	
	/**
	 * Description: 设置视频帧数
	 * @param frame 数量
	 */
	public void setVideoFrameNumber(int frame) {
		setVideoFrameNumberNative(mJni, frame);
	}
	
	public void enableTitle(boolean enable) {
		// Read only when initDecoderWidthAndHeightCallback runs; nothing is sent to native code.
		mEnableTitle = enable;
	}
	
	public void enalbeTail(boolean enable) {
		mEnableTail = enable;
	}
	
	private void onConvertCallback(int type, long num, long total) {
		TLog.d(TAG, "onConvertCallback, type = " + type + ", current = " + num + ", duration = " + total);
		
		// type follows the VIDEO_UTIL_COVERT_* codes; any other value is only logged, and a null
		// listener makes every case a no-op.
		switch (type) {
		case VIDEO_UTIL_COVERT_START:
			if (mConvertListener != null)
				mConvertListener.onConvertStart();
			break;
			
		case VIDEO_UTIL_COVERT_CONVERTING:
			// Progress is num / total in float, e.g. 30 of 120 gives 0.25; total 0 yields
			// Infinity, or NaN when num is also 0.
			if (mConvertListener != null)
				mConvertListener.onConverting((1.f * num / total));
			break;
			
		case VIDEO_UTIL_COVERT_FINISH:
			if (mConvertListener != null)
				mConvertListener.onConvertFinish();
			break;
			
		case VIDEO_UTIL_COVERT_CANCEL:
			if (mConvertListener != null)
				mConvertListener.onConvertCancel();
			break;
			
		case VIDEO_UTIL_COVERT_FAILED:
			if (mConvertListener != null)
				mConvertListener.onConvertFailed();
			break;

		default:
			break;
		}
	}
	
	public int initDecoderWidthAndHeightCallback(int inWidth, int inHeight, int outWidth, int outHeight) {
		int res = 0;
		
		// Without a decoder, e.g. after cancelConvert, the sizes are ignored and 0 is returned.
		if (mDecodeVideo != null) {
			res = mDecodeVideo.initDecoderWidthAndHeightCallback(inWidth, inHeight, outWidth, outHeight);
			
			//输出视频添加片头
			if (mEnableTitle) {
				// Title text and colour are read here, so changes made after this call do not
				// reach the current decoder.
				mDecodeVideo.setTitle(50, 1, mTitle, mTitleRGB);
			}
			
			//设置硬件解码滤镜
			if (mFilterType >= 0 && mFilterType < HARD_WARE_FILTER.length) {
				mDecodeVideo.setFilter(HARD_WARE_FILTER[mFilterType]);
			}
		}
		
		return res;
	}
	
	public byte[] hardwareDecode(byte[] data) {
		byte[] array = null;
		
		// Returns the decoder's output for the frame, or null when no decoder exists.
		if (mDecodeVideo != null) {
			array = mDecodeVideo.decodeVideoCallback(data);
			
			TLog.d(TAG, "array = " + array);
		}
		
		return array;
	}
	
	public void onHardwareDecoderReset() {
		
	}
	
	public void onBeginVideoTail() {
		//结尾视频添加片尾
		if (mEnableTail) {
			// Uses the author and colour current at this moment, and is skipped when
			// enalbeTail(false) was called.
			mDecodeVideo.setTail(mAuthor, mTailRGB);
		}
	}
	
	private void writeByteArray(byte[] filename, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(filename);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e2) {
				}
			}
		}
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public void setTitleColor(int color) {
		mTitleRGB = new int[3];
		// Unpacks 0xRRGGBB, e.g. 0xFF8000 gives {255, 128, 0}; the masks drop any alpha byte, and
		// a fresh array leaves earlier copies untouched.
		mTitleRGB[0] = (color >> 16) & 0xFF;
		mTitleRGB[1] = (color >> 8) & 0xFF;
		mTitleRGB[2] = color & 0xFF;
	}
	
	public void setTail(String author) {
		mAuthor = author;
	}
	
	public void setTailColor(int color) {
		// Same unpacking as setTitleColor, used for the tail text.
		mTailRGB = new int[3];
		mTailRGB[0] = (color >> 16) & 0xFF;
		mTailRGB[1] = (color >> 8) & 0xFF;
		mTailRGB[2] = color & 0xFF;
	}
	
	public void addTailCallback() {
		// Applies the tail regardless of mEnableTail, unlike onBeginVideoTail.
		mDecodeVideo.setTail(mAuthor, mTailRGB);
	}
	
	/**
	 * Description: 将转换的YUV数据传递给PlayerView
	 * @param yData
	 * @param uData
	 * @param vData
	 * @param width
	 * @param height
	 */
	public void onYuvVideoCallback(byte[] yData, byte[] uData, byte[] vData, int width, int height) {
		
		// Shares the lock with setPlayerView, so the view cannot change mid-frame; frames are
		// dropped while no view or surface is attached.
		synchronized (this) {
			if (mPlayerView == null) return;
			if (mPlayerView.getSurface() == null) return;
			
			// Updated on every frame, before the planes are handed over.
			mPlayerView.getSurface().updateWindow(width, height);
			mPlayerView.getSurface().updateYUV(yData, uData, vData);
		}
	}
	
	public void setConvertListener(ConvertListener convertListener) {
		// Replaces any earlier listener; null silences all conversion events.
		mConvertListener = convertListener;
	}
	
	/**
	 * Description: 转换状态监听器
	 */
	public interface ConvertListener {
		
		/**
		 * Description: 开始转换
		 */
		void onConvertStart();
		
		/**
		 * Description: 正在转换
		 * @param progress 转换进度
		 */
		void onConverting(float progress);
		
		/**
		 * Description: 转换完毕
		 */
		void onConvertFinish();
		
		/**
		 * Description: 转换失败
		 */
		void onConvertFailed();
		
		/**
		 * Description: 转换取消
		 */
		void onConvertCancel();
	}
	
	
	private native long initNative();
	
	private native int uninitNative(long jni);
	
	private native int setCallbackNative(long jni, VideoUtil video);
	
	private native int removeCallbackNative(long jni);
	
	private native int startConvertNative(long jni, String inPicPath, String inAudioPath, String outPath);
	
	private native int cancelConvertNative(long jni);
	
	private native int setConvertModeNative(long jni, int mode);
	
	private native int setVideoOutputSizeNative(long jni, int width, int height);
	
	private native int setAudioModeNative(long jni, int mode);
	
	private native int buildFilterNative(long jni, String filter);
	
	private native int setFilterTypeNative(long jni, int mode);
	
	private native int setVideoFrameNumberNative(long jni, int frameNumber);
	
	private native int setEnableHardwareDecoderNative(long jni, int enable);
}

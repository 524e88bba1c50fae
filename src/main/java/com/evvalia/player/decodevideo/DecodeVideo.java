/*
 * Decodes H.264 chunks that begin with a 00 00 00 01 start code through a MediaCodec rendering
 * onto a CodecOutputSurface, then reads each rendered frame back as RGBA bytes at the output size.
 * Callers set sizes with initDecoderWidthAndHeightCallback before the first decodeVideoCallback,
 * which creates the decoder and surface lazily on that first call. Title and tail overlays are
 * drawn into ARGB bitmaps and handed to the surface. checkFilter then picks a mix percent for
 * every frame from the frame counter that decodeVideo advances. destory releases the surface,
 * decoder and bitmaps and zeroes the sizes.
 */
package com.evvalia.player.decodevideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class DecodeVideo {
	/**
	 * Title blend modes read by checkFilter: any type other than GRADUAL takes the hold path,
	 * where the title stays at full mix until mTitleFrame frames have rendered.
	 */
	public static final int BLEND_TYPE_HOLD = 1;
	public static final int BLEND_TYPE_GRADUAL = 2;
	/**
	 * Upper bound on one input chunk in bytes, 1920*1080 = 2,073,600; larger chunks are rejected
	 * before queuing.
	 */
	private final static int BYTE_2M_1920_1080 = 1920 * 1080;
	private static final String TAG = DecodeVideo.class.getSimpleName();
	
    /**
     * 3*100000 = 300,000 µs, so an input dequeue waits at most 0.3 s; the output wait is 3000 µs,
     * or 3 ms.
     */
    private final int TIMEOUT_USEC = 3 * 100000;  			// input dequeue timeout in microseconds
    private final int TIMEOUT_USEC_OUT = 3 * 1000;  		// output dequeue timeout in microseconds
	private int mFilter;
	private Context mContext;
	private MediaCodec mVideoDecoder = null;
	private ByteBuffer[] mDecoderInputBuffers = null;
	private int mTitleType;
	/**
	 * Title length in frames; sets both the hold cutoff and the fade step.
	 */
	private int mTitleFrame;
	private Bitmap mTitleBitmap;
	private Bitmap mTailBitmap;
	private boolean mTitleOn;
	private boolean mTailOn;
	private int mInWidth;
	private int mInHeight;
	private int mOutWidth;
	private int mOutHeight;
	/**
	 * Frames rendered since the decoder was created or since the last successful setTitle; it
	 * drives the title fade.
	 */
	private int mFrameCount;
	private float mPercentStep;
	private final float PERCENT_MAX_TITLE = 1.0f;
	private final float PERCENT_MAX_TAIL = 1.0f;
	/**
	 * Colour triple passed to the surface with each overlay; setTitle and setTail replace it with
	 * the caller's array.
	 */
	private int[] mRgb = new int[]{233, 129, 39};
	
	public CodecOutputSurface mCodecOutputSurface = null;
	public DecodeVideo(Context context) {
		mContext = context;
		mTitleOn = false;
		mTailOn = false;

	}
	
	/**
	 * Runs before every decode. In GRADUAL mode with mTitleFrame 50, the step is 0.02, so frame 25
	 * gives 1 - 25*0.02 = 0.5 and the mix is clamped to 0 once it reaches or passes zero. In hold
	 * mode, frames 0 to 49 give 1 and frame 50 gives 0.
	 */
	private void checkFilter() {
		mCodecOutputSurface.setColorMatrix(mFilter);
		if (mTitleOn) {
			float percent;
			if (mTitleType == BLEND_TYPE_GRADUAL) {
				percent = PERCENT_MAX_TITLE - mFrameCount * mPercentStep;
				if (percent <= 0) {
					percent = 0;
				}
				mCodecOutputSurface.setMixPercent(percent);
			} else {
				percent = (mTitleFrame > mFrameCount ? PERCENT_MAX_TITLE: 0);
				mCodecOutputSurface.setMixPercent(percent);
			}
			
			// Once the title mix hits 0 the title stays off until setTitle is called again; only
			// then is the tail branch reachable.
			if (percent == 0) {
				mTitleOn = false;
			}
		} else if (mTailOn) {
			mCodecOutputSurface.setMixPercent(PERCENT_MAX_TAIL);
		} else {
			mCodecOutputSurface.setMixPercent(0);
		}
	}
	
	/**
	 * Scales an asset image to the output size and draws the text over it, starting at 40% of the
	 * width and 60% of the height, e.g. (512, 432) for 1280x720. Any exception, such as a missing
	 * asset, yields null.
	 */
	private Bitmap createTailTextOnBitmap(String text) {
		Bitmap bitmap = null;
		try {
			int width = mOutWidth; 
			int height = mOutHeight;
			Bitmap small = BitmapFactory.decodeStream(mContext.getAssets()
					.open("xplore.png"));
			if (small.getWidth() != width || small.getHeight() != mOutHeight) {
				small = Bitmap.createScaledBitmap(small, width, height, true);
			}
			
			int startX = (int) (width * 0.4f);
			int startY = (int) (height * 0.6f);
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixel(0, 0, 0);
			Canvas cv = new Canvas(bitmap);
			cv.drawBitmap(small, 0, 0, null);
			Paint paint = new Paint();
			paint.setColor(0xffe98221);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(27);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);  
			paint.setFilterBitmap(true);
			 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			cv.drawText(text, startX, startY, paint);
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Builds a transparent output-sized bitmap. With text, it is centred horizontally with its
	 * baseline at half height: a width of 1280 and a measured text length of 300 give startX 490.
	 * A null text leaves the bitmap blank, which decodeVideoCallback uses as an empty overlay.
	 */
	private Bitmap createTitleBitmap(int width, int height, String text) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixel(0, 0, 0);
			Canvas cv = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setColor(0xffe98221);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(40);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setFlags(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
			if (text != null) {
				float textLength = paint.measureText(text);
				int startX = (int)((width - textLength) * 0.5f);
				cv.drawBitmap(bitmap, 0, 0, paint);
				cv.drawText(text, startX, (int)(height * 0.5f), paint);
			}
			
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Feeds at most one chunk and dequeues at most one output per call. Output can lag input, so
	 * null often just means no frame is ready yet. A null chunk queues end-of-stream instead of
	 * data.
	 */
	private byte[] decodeVideo(byte[] bytes) {
		boolean inputDone = false;
		if (bytes == null) {
			inputDone = true;
		} else if (bytes[0] != 0 || bytes[1] != 0 || bytes[2] != 0 || bytes[3] != 1 || bytes.length > BYTE_2M_1920_1080) {
			Log.e(TAG, "decode video input data format error!");
			return null;
		}
		
		try {
			// If no input buffer frees up within 0.3 s, the index is negative and this chunk is
			// not queued.
			int inputBufIndex = mVideoDecoder.dequeueInputBuffer(TIMEOUT_USEC);
			if (inputBufIndex >= 0) {
				if (1 == (inputDone ? 1 : 0)) {
					// no input data: signal end of stream
					mVideoDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				} else {
					ByteBuffer inputBuf = mDecoderInputBuffers[inputBufIndex];
					if (null == inputBuf) {
						Log.e(TAG, "get inputBuffers failed");
						return null;
					}
				
					inputBuf.clear();
					inputBuf.put(bytes, 0, bytes.length);
					// Every chunk is queued with presentation time 0 and no flags.
					mVideoDecoder.queueInputBuffer(inputBufIndex, 0, bytes.length, 0, 0);
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int decoderStatus = mVideoDecoder.dequeueOutputBuffer(info, 3000L);
			switch (decoderStatus) {
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				break;
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				String newFormat = mVideoDecoder.getOutputFormat().toString();
				Log.d(TAG, "New format " + newFormat);
				break;
			default:
				if (decoderStatus >= 0) {
					// An empty output buffer is released without rendering. Otherwise, releasing
					// with true renders it onto the surface, and awaitNewImage waits for that
					// frame before drawImage composites it with the overlay.
					boolean doRender = (info.size != 0);
					int idx = decoderStatus;
					this.mVideoDecoder.releaseOutputBuffer(idx, doRender);
					if (doRender) {
						mCodecOutputSurface.awaitNewImage();
						this.mCodecOutputSurface.drawImage(true);
						// Counted before readback, so checkFilter on the next call sees this
						// frame.
						++mFrameCount;
						try {
							ByteBuffer byteBuffer = this.mCodecOutputSurface.getRGBAData();
							// Four bytes per output pixel, e.g. 1280x720 gives 3,686,400 bytes
							// copied out of the surface's RGBA buffer.
							byte[] buffer = new byte[mOutWidth * mOutHeight * 4];
							byteBuffer.get(buffer);
							return buffer;
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Log.e(TAG, "info size = 0");
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Returns the format of the first track whose MIME starts with "video/". The finally block
	 * releases the extractor on every path, including the early return.
	 */
	private MediaFormat getMediaFormatFormFile(String filePath) {
		MediaExtractor extractor = null;
		MediaFormat format = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(filePath);
            int trackCount = extractor.getTrackCount();
            for (int i = 0; i < trackCount; ++i) {
            	format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                	return format;
                }
            }
            //读不到信息，默认1920 x 1080
            return MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
        }
        //读不到信息，默认1920 x 1080
        return MediaFormat.createVideoFormat("video/avc", 1920, 1080);
	}
	
	/**
	 * 创建解码器
	 * initDecoderWidthAndHeightCallback must be call first
	 * @return 0:success, <0：error
	 */
	private int initDecoder() {

		Log.d(TAG, "initDecoder");

		// Release others first
		releaseDecoder();
		try{
			// The decoder is configured at input size while the surface is built at output size;
			// decodeVideo reads back output-size frames.
			MediaFormat vFormat = MediaFormat.createVideoFormat("video/avc", mInWidth, mInHeight);
			mVideoDecoder = MediaCodec.createDecoderByType(vFormat.getString(MediaFormat.KEY_MIME));
			if (mVideoDecoder == null) {
				Log.e(TAG, "decoder create fail!");
				return -1;
			}
			
			vFormat.setInteger("max-input-size", 0);		
			mCodecOutputSurface = new CodecOutputSurface(mOutWidth, mOutHeight);
			mVideoDecoder.configure(vFormat, mCodecOutputSurface.getSurface(), null, 0);
			mVideoDecoder.start();// set to decode
			// Indexed by the values dequeueInputBuffer returns in decodeVideo.
			mDecoderInputBuffers = mVideoDecoder.getInputBuffers();
		} catch (Exception e) {
			e.printStackTrace();
			releaseDecoder();
			releaseCodecOutputSurface();
			return -1;
		}
		// Returns 0 on success; a failure in the catch returns -1 with the fields left null.
		return 0;
	}
	
	/**
	 * The null check and reset make repeated calls, e.g. from initDecoder's catch and then
	 * destory, harmless.
	 */
	private void releaseCodecOutputSurface() {
		if (mCodecOutputSurface != null) {
			mCodecOutputSurface.release();
			mCodecOutputSurface = null;
		}
	}
	
	/**
	 * 释放解码器
	 */
	private void releaseDecoder() {
		// Nulling the field makes the next decodeVideoCallback create a fresh decoder.
		if (mVideoDecoder != null) {
			mVideoDecoder.stop();
			mVideoDecoder.release();
			mVideoDecoder = null;
		}
	}
	
	/**
	 * Appends each ARGB int as R, G, B, A bytes to bitmap.raw; 0x80FF0000 is written as FF 00 00
	 * 80. Opening in append mode makes each call extend the file.
	 */
	private void saveBitmapARGB(int[] buffer) {
		String rgbPath = Environment.getExternalStorageDirectory().getPath();
		File rgbFile = new File(rgbPath, "bitmap.raw");
		FileOutputStream rgbFos;
		try {
			rgbFos = new FileOutputStream(rgbFile, true);
			for(int i=0;i< buffer.length;i++){ 
			    int a = (buffer[i]>>24) & 0xff;
			    int r = (buffer[i]>>16) & 0xff;
			    int g = (buffer[i]>>8) & 0xff;
			    int b = buffer[i] & 0xff;
			    rgbFos.write(r);
			    rgbFos.write(g);
			    rgbFos.write(b);
			    rgbFos.write(a);
			}
			rgbFos.flush();
			rgbFos.close();
			rgbFos = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Overwrites bitmap.txt with each pixel's alpha as two hex characters for the first 360 rows,
	 * ending rows with "\r". The buffer must hold at least 360*width entries.
	 */
	private void saveBitmapAlpha(int[] buffer, int width) {
		String rgbPath = Environment.getExternalStorageDirectory().getPath();
		rgbPath += "/bitmap.txt";
		try {
			FileWriter path= new FileWriter(new File(rgbPath));
			int h =0; 
			int w=0; 
			for(h=0;h<360;h++){
				for(w=0; w < width;w++){
					 int alpha = (buffer[h*width + w]>>24) & 0xff;
					path.write(String.format("%2X", alpha)); 
				}
				path.write("\r");
				path.flush();
			}
			path.flush();
			path.close();
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends the raw chunk to iframe2.h264, so successive calls build one stream file.
	 */
	private void saveFrame(byte[] data) {
		String path = Environment.getExternalStorageDirectory().getPath();
		File file = new File(path, "iframe2.h264");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file, true);
			fos.write(data);
			fos.flush();
			fos.close();
			fos = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dereferences the surface, so it needs a decoder created by decodeVideoCallback; the mix
	 * drops to 0 at once rather than on the next frame.
	 */
	public void clearTail() {
		mTailOn = false;
		mTailBitmap = null;
		mCodecOutputSurface.setMixPercent(0);
	}
	
	/**
	 * Leaves the surface alone; the next checkFilter sets the mix to 0 unless a tail is on.
	 */
	public void clearTitle() {
		mTitleOn = false;
		mTitleBitmap = null;
	}
	
	/**
	 * decode video callback 
	 * @return decoded RGBA frame, or null if no frame is available
	 */
	public byte[] decodeVideoCallback(byte[] bytes) {
		// First call only: creates the codec and surface and resets the frame counter. If no title
		// was set beforehand, a blank bitmap with mix 0 gives plain video and also turns the tail
		// off. A title set earlier is installed here at full mix.
		if (mVideoDecoder == null) {
			if (initDecoder() < 0) {
				return null;
			}
			mFrameCount = 0;
			mCodecOutputSurface.initFilter();
			float percent = 1;
			if (mTitleBitmap == null) {
				percent = 0;
				mTitleOn = false;
				mTailOn = false;
				mTitleBitmap = createTitleBitmap(mOutWidth, mOutHeight, null);
			}
			mCodecOutputSurface.setBitmap(mTitleBitmap);
			mCodecOutputSurface.setMixPercent(percent);
			mCodecOutputSurface.setRgb(mRgb);
		
		} 
		
		checkFilter();
		byte[] rgba =  decodeVideo(bytes);
		return rgba;
	}
	
	/**
	 * Releases the surface before the decoder. The sizes are zeroed, so
	 * initDecoderWidthAndHeightCallback must run again before decoding restarts.
	 */
	public void destory() {
		releaseCodecOutputSurface();
		releaseDecoder();
		
		if (mTitleBitmap != null) {
			mTitleBitmap.recycle();
			mTitleBitmap = null;
		}
		
		if (mTailBitmap != null) {
			mTailBitmap.recycle();
			mTailBitmap = null;
		}
		
		mFilter = 0;
		mContext = null;
		mInWidth = 0;
		mInHeight = 0;
		mOutWidth = 0;
		mOutHeight = 0;
	}
	
	/**
	 * Drops queued input and pending output in the codec; exceptions are printed and swallowed.
	 */
	public void flushDecoderBuffer() {
		if (mVideoDecoder != null) {
			try {
				mVideoDecoder.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public int getInHeight() {
		return mInHeight;
	}
	
	public int getInWidth() {
		return mInWidth;
	}

	public int getOutHeight() {
		return mOutHeight;
	}

	public int getOutWidth() {
		return mOutWidth;
	}

	/**
	 * 
	 * @param inWidth 输入视频的宽
	 * @param inHeight 输入视频的高
	 * @param outWidth 输出视频的宽
	 * @param outHeight 输出视频的高
	 * @return 0:success, <0：error
	 */
	public int initDecoderWidthAndHeightCallback(int inWidth, int inHeight, int outWidth, int outHeight) {
		// Only stores the sizes, and always returns 0; they take effect when initDecoder next
		// runs.
		this.mInWidth = inWidth;
		this.mInHeight = inHeight;
		this.mOutWidth = outWidth;
		this.mOutHeight = outHeight;
		return 0;
	}

	/**
	 * 设置滤镜
	 * @param type 滤镜类型
	 */
	public void setFilter(int type) {
		// Applied on every frame through checkFilter's setColorMatrix call.
		mFilter = type;
	}
	
	/**
	 * Returns false when the title is null or before the decoder exists. On success the tail
	 * replaces the surface bitmap at full mix, but checkFilter only keeps it at full mix once the
	 * title has ended.
	 */
	public boolean setTail(String title, int[] rgb) {
		boolean ret = false;
		if (title != null && mCodecOutputSurface != null) {
			mTailOn = true;
			mRgb = rgb;
			mTailBitmap = createTailTextOnBitmap(title);
			if (mTailBitmap == null) {
				mTailOn = false;
			} else {
				mCodecOutputSurface.setBitmap(mTailBitmap);
				mCodecOutputSurface.setMixPercent(1);
				mCodecOutputSurface.setRgb(rgb);
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * A titleFrame of 25 gives a step of 0.04, so a GRADUAL title fades out over 25 frames. The
	 * bitmap uses the output size, so sizes must be set first. If the surface does not exist yet,
	 * the bitmap is kept and installed when decodeVideoCallback creates it.
	 */
	public boolean setTitle(int titleFrame, int type, String title, int[] rgb) {
		boolean ret = false;
		if (title != null) {
			mTitleOn = true; 
			mTitleType = type;
			mTitleFrame = titleFrame;
			mRgb = rgb;
			mPercentStep = 1 / (float)mTitleFrame;
			mTitleBitmap = createTitleBitmap(mOutWidth, mOutHeight, title);
			if (mTitleBitmap == null) {
				mTitleOn = false;
			} else {
				mFrameCount = 0;
				if (mCodecOutputSurface != null) {
					mCodecOutputSurface.setBitmap(mTitleBitmap);
					mCodecOutputSurface.setRgb(mRgb);
				}
				ret = true;
			}
			
		}
		
		return ret;
	}
	
}

/*
 * Decodes H.264 input one chunk per call through a MediaCodec that renders into a
 * CodecOutputSurface, and returns each rendered frame as an RGBA byte array at the output size.
 * Callers store sizes with initDecoderWidthAndHeightCallback first; the first decodeVideoCallback
 * then lazily builds the decoder and surface from them. Title and tail overlays are painted into
 * bitmaps with Canvas and handed to the surface, and before every decode checkFilter picks the
 * color matrix and a mix percent from the title/tail flags and the count of rendered frames.
 * destory releases the surface, codec and bitmaps and zeroes the sizes.
 */
package com.evvalia.decodevideo;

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
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class DecodeVideo {

	private static final String TAG = DecodeVideo.class.getSimpleName();

	/**
	 * Upper bound in bytes for one input chunk, 1920*1080 = 2,073,600; larger chunks are rejected
	 * in decodeVideo.
	 */
	private static final int BYTE_2M_1920_1080 = 1920*1080;

	/**
	 * MediaCodec timeouts are in microseconds: the input dequeue may block up to 300 ms, while the
	 * output poll waits only 3 ms.
	 */
	private final int TIMEOUT_USEC = 300000; // 300ms
	private final int TIMEOUT_USEC_OUT = 3000; // 3ms

	private MediaCodec mVideoDecoder = null;
	/**
	 * Indexed by the index dequeueInputBuffer returns; cached once after start in initDecoder.
	 */
	private ByteBuffer[] mDecoderInputBuffers = null;

	public static final int BLEND_TYPE_HOLD = 1;
	public static final int BLEND_TYPE_GRADUAL = 2;

	/* 最彩Feed流之片头出现的上限　*/
	private final float PERCENT_MAX_TITLE = 1.0f;

	/* 最彩Feed流之片尾出现的上限　*/
	private final float PERCENT_MAX_TAIL = 1.0f;

	private Context mContext;

	private int mFilter;

	private boolean mTitleOn;
	private boolean mTailOn;

	private int mTitleFrame;
	private int mTitleType;
	/**
	 * Opacity drop per rendered frame for a gradual title, 1/mTitleFrame; e.g. 25 frames gives
	 * 0.04.
	 */
	private float mPercentStep;

	/**
	 * Frames actually rendered since the decoder was set up or since the last successful setTitle;
	 * drives title timing.
	 */
	private int mFrameCount;

	private int[] mRgb = {0xE9,0x81,0x27};

	public CodecOutputSurface mCodecOutputSurface = null;
	private int mInWidth;
	private int mInHeight;
	private int mOutWidth;
	private int mOutHeight;

	private Bitmap mTitleBitmap;
	private Bitmap mTailBitmap;

	public DecodeVideo(Context context) {
		this.mContext = context;
		mTitleOn = false;
		mTailOn = false;
	}

	/**
	 * After this the sizes are zero and mContext is null, so sizes must be stored again before the
	 * next decode, and tail bitmaps can no longer be built.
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

	private void releaseCodecOutputSurface() {
		if (mCodecOutputSurface != null) {
			mCodecOutputSurface.release();
			mCodecOutputSurface = null;
		}
	}

	private void releaseDecoder() {
		if (mVideoDecoder != null) {
			mVideoDecoder.stop();
			mVideoDecoder.release();
			mVideoDecoder = null;
		}
	}

	/**
	 * Any existing decoder is released first. Format uses the input size while the render surface
	 * uses the output size, so scaling happens on the surface. On any exception both codec and
	 * surface are released and -1 is returned, leaving mVideoDecoder null so the next callback
	 * retries.
	 */
	private int initDecoder() {
		MediaFormat mediaFormat;

		Log.d(TAG, "initDecoder");
		String mime = null;
		releaseDecoder();

		try {
			byte[] test1 = {0x00, 0x00, 0x00, 0x01, 0x67, 0x42, 0x00, 0x29, (byte) 0x95,
				(byte) 0xA0, 0x1E, 0x00, (byte) 0x89, 0x79, 0x50};
			byte[] test2 = {0x00, 0x00, 0x00, 0x01, 0x68, (byte) 0xCE, 0x0B, (byte) 0x83};
			mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mInWidth, mInHeight);

			mime = mediaFormat.getString(MediaFormat.KEY_MIME);
			mVideoDecoder = MediaCodec.createDecoderByType(mime);

			if (mVideoDecoder == null) {
				Log.e(TAG, "decoder create fail!");
				return -1;
			}

			mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);

			mCodecOutputSurface = new CodecOutputSurface(mOutWidth, mOutHeight);

			mVideoDecoder.configure(mediaFormat, mCodecOutputSurface.getSurface(), null,
					0);
			mVideoDecoder.start();

		} catch (Exception e) {
			e.printStackTrace();
			if (mVideoDecoder != null) {
				mVideoDecoder.release();
				mVideoDecoder = null;
			}
			releaseCodecOutputSurface();
			return -1;
		}

		mDecoderInputBuffers = mVideoDecoder.getInputBuffers();
		mVideoDecoder.flush();
		return 0;
	}

	private MediaFormat getMediaFormatFormFile(String fileFullname) {
		MediaFormat mediaFormat = null;

		return mediaFormat;
	}

	/**
	 * Each call feeds at most one input chunk and drains at most one output buffer, so with
	 * decoder latency a frame usually comes back on a later call; null means no frame this time. A
	 * null inData queues end-of-stream instead of data.
	 */
	private byte[] decodeVideo(byte[] inData) {

		boolean EOS = false;

		if (inData == null) {
			EOS = true;
		} else {
			// Input must begin with a 00 00 00 01 start code and fit under BYTE_2M_1920_1080.
			if (inData[0] == 0x00 && inData[1] == 0x00
					&& inData[2] == 0x00 && inData[3] == 0x01
					&& inData.length <= BYTE_2M_1920_1080) {
				// valid start code and size
			} else {
				Log.e(TAG, "decode video input data format error!");
				return null;
			}
		}

		try {
			int inputBufIndex = mVideoDecoder.dequeueInputBuffer(TIMEOUT_USEC);

			if (inputBufIndex >= 0) {
				if (EOS) {
					mVideoDecoder.queueInputBuffer(inputBufIndex, 0, 0, 0L,
							MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				} else {

					ByteBuffer inputBuffer = mDecoderInputBuffers[inputBufIndex];

					if (inputBuffer == null) {
						Log.e(TAG, "get inputBuffers failed");
						return null;
					}

					inputBuffer.clear();
					inputBuffer.put(inData, 0, inData.length);

					mVideoDecoder.queueInputBuffer(inputBufIndex, 0,
							inData.length, 0L, 0);
				}
			}
		} catch (Exception e) {
			// Input errors are only logged so the output poll below still runs.
			e.printStackTrace();
		}

		try {

			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int decoderStatus = mVideoDecoder.dequeueOutputBuffer(info,
					TIMEOUT_USEC_OUT);
			switch (decoderStatus) {
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				break;

			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				String outformat = mVideoDecoder.getOutputFormat().toString();
				Log.d(TAG, "New format " + outformat);
				break;

			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				break;

			default:
				if (decoderStatus >= 0) {

					// Zero-size buffers are released without rendering and yield no frame.
					boolean doRender = (info.size != 0);
					mVideoDecoder.releaseOutputBuffer(decoderStatus, doRender);

					if (doRender) {

						// Rendering to the surface is asynchronous, so the image must be awaited
						// before drawing and reading pixels back.
						mCodecOutputSurface.awaitNewImage();
						mCodecOutputSurface.drawImage(true);

						++mFrameCount;
						try {
							ByteBuffer bb = mCodecOutputSurface.getRGBAData();

							// Four bytes per pixel at the output size; e.g. 1280x720 gives
							// 3,686,400 bytes.
							byte[] rgba = new byte[mOutWidth* mOutHeight
							                       * 4];
							bb.get(rgba);

							return rgba;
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

	public int initDecoderWidthAndHeightCallback(int inWidth, int inHeight,
			int outWidth, int outHeight) {
		mInWidth = inWidth;
		mInHeight = inHeight;
		mOutWidth = outWidth;
		mOutHeight = outHeight;
		return 0;
	}

	public int getInWidth() {
		return mInWidth;
	}

	public int getInHeight() {
		return mInHeight;
	}

	public int getOutWidth() {
		return mOutWidth;
	}

	public int getOutHeight() {
		return mOutHeight;
	}

	public void flushDecoderBuffer() {
		if (mVideoDecoder != null) {
			mVideoDecoder.flush();
		}
	}

	/**
	 * Setup runs only while no decoder exists. If no title was set beforehand, a transparent
	 * bitmap with mix 0 is installed and both flags cleared, so the surface always holds a bitmap;
	 * a title set earlier starts fully opaque.
	 */
	public byte[] decodeVideoCallback(byte[] inData) {
		if (mVideoDecoder == null) {
			if (initDecoder() != 0) {
				return null;
			}
			mFrameCount = 0;
			mCodecOutputSurface.initFilter();

			float percent = PERCENT_MAX_TITLE;
			if(mTitleBitmap == null) {
				percent = 0.0f;
				mTitleOn = false;
				mTailOn = false;
				mTitleBitmap = this.createTitleBitmap(mOutWidth, mOutHeight, null);
			}
			mCodecOutputSurface.setBitmap(mTitleBitmap);
			mCodecOutputSurface.setMixPercent(percent);
			mCodecOutputSurface.setRgb(mRgb);
		}

		// Runs before decoding, so mix percent reflects frames rendered by earlier calls.
		checkFilter();
		return decodeVideo(inData);
	}


	/**
	 * Bitmap is sized from the stored output size, so sizes must be stored first. If the surface
	 * does not exist yet, the bitmap is applied on the first decode. Returns false and leaves the
	 * title off when text is null or the bitmap cannot be made.
	 */
	public boolean setTitle(int frameCount, int type, String titletext, int[] rgb) {
		boolean ret = false;
		if (titletext != null) {
			mTitleOn = true;
			mTitleType = type;
			mTitleFrame = frameCount;
			mRgb = rgb;
			mPercentStep = 1.0f / mTitleFrame;
			mTitleBitmap = this.createTitleBitmap(mOutWidth, mOutHeight, titletext);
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

	public void clearTitle() {
		mTitleOn = false;
		mTitleBitmap = null;
	}

	/**
	 * Calls the surface directly, so the decoder must already have been set up by a decode call;
	 * returns false if the text is null or the bitmap fails, e.g. when the logo asset cannot be
	 * opened.
	 */
	public boolean setTail(String name, int[] rgb) {
		boolean ret = false;
		if (name != null) {
			mTailOn = true;
			mRgb = rgb;

			mTailBitmap = this.createTailTextOnBitmap(name);
			if (mTailBitmap == null) {
				mTailOn = false;
			} else {
				mCodecOutputSurface.setBitmap(mTailBitmap);
				mCodecOutputSurface.setMixPercent(1.0f);
				mCodecOutputSurface.setRgb(mRgb);
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * Also needs the surface to exist; mix 0 hides any overlay until checkFilter sets it again.
	 */
	public void clearTail() {
		mTailOn = false;
		mTailBitmap = null;
		mCodecOutputSurface.setMixPercent(0.0f);
	}

	public void setFilter(int filternum) {
		mFilter = filternum;
	}

	/**
	 * Title outranks tail: the tail shows at full mix only once the title has finished.
	 */
	private void checkFilter() {

		mCodecOutputSurface.setColorMatrix(mFilter);

		if (mTitleOn) {
			float percent;
			if (mTitleType == BLEND_TYPE_GRADUAL) {
				// E.g. step 0.04: after 10 frames 1 - 0.4 = 0.6; at 25 frames it reaches or passes
				// zero, is clamped, and the title switches off below.
				percent = 1.0f - mPercentStep * mFrameCount;
				if (percent <= 0.0f) {
					percent = 0.0f;
				}
				mCodecOutputSurface.setMixPercent(percent);
			} else {
				// hold the title fully visible until its last frame
				percent = PERCENT_MAX_TITLE * (mTitleFrame > mFrameCount ? 1 : 0);
				mCodecOutputSurface.setMixPercent(percent);
			}
			if (percent == 0.0f) {
				mTitleOn = false;
			}
		} else if (mTailOn) {
			float percent = PERCENT_MAX_TAIL;
			mCodecOutputSurface.setMixPercent(percent);
		} else {
			mCodecOutputSurface.setMixPercent(0.0f);
		}
	}

	/**
	 * New ARGB_8888 pixels start transparent, so without text the result is an empty overlay. Text
	 * is centered horizontally with its baseline at mid-height; e.g. 1280x720 and text 200 px wide
	 * gives x = 540, y = 360. Returns null on failure.
	 */
	private Bitmap createTitleBitmap(int width, int height, String titletext) {
		Bitmap bitmap = null;
		try {
			float rateW = 0.5f;
			float rateH = 0.5f;
			int fontSize = 40;
			int paddingX = 0;
			int paddingY = 0;
			Bitmap black = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			black.setPixel(0 , 0, 0x00000000);
			bitmap = black;
			Canvas canvas = new Canvas(bitmap);

			Paint paint = new Paint();
			paint.setColor(0xffE98821);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(fontSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setFlags(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

			if (titletext != null) {
				float textWidth = paint.measureText(titletext);
				int x = (int) ((width - textWidth) * rateW) + paddingX;
				int y = (int) ((height) * rateH) + paddingY;
				canvas.drawBitmap(black, 0, 0, paint);
				canvas.drawText(titletext, x, y, paint);
			}

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}

		return bitmap;
	}

	/**
	 * Logo asset is drawn at the top-left, and text with its baseline at 40% width and 60% height;
	 * e.g. 1280x720 gives (512, 432). Any exception, including a missing asset, returns null.
	 */
	private Bitmap createTailTextOnBitmap(String text) {

		Bitmap bitmap = null;
		try {
			int pictureWidth = mOutWidth;
			int pictureHeight = mOutHeight;
			Bitmap logo = BitmapFactory.decodeStream(mContext.getAssets().open("xplore.png"));

			float rateW = 0.4f;
			float rateH = 0.6f;
			int textSize = 27;
			int xPadding = (int) (pictureWidth* rateW);
			int yPadding = (int) (pictureHeight * rateH);

			Bitmap black = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
			black.setPixel(0 , 0, 0x00000000);

			bitmap = black;

			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(logo, 0, 0, null);
			Paint paint = new Paint();
			paint.setColor(0xffE98821);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(textSize);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

			canvas.drawText(text, xPadding, yPadding, paint);

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}

	@SuppressWarnings("unused")
	private void saveFrame(byte[] inData) {

		FileOutputStream mOutStream;
		File mFile = new File(Environment.getExternalStorageDirectory()
				.getPath(), "iframe2.h264");

		try {

			mOutStream = new FileOutputStream(mFile, true);
			mOutStream.write(inData);
			mOutStream.flush();
			mOutStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private void saveBitmapAlpha(int[] bitmaparray, int bitWidth)
	{
		int alpha;
		String str = Environment.getExternalStorageDirectory().getPath() + "/bitmap.txt";

		try
		{
			FileWriter  fileWrite = new FileWriter(new File(str));

			for (int i = 0; i < 360; i++)
			{
				for (int j = 0; j < bitWidth; j++)
				{
					alpha =  bitmaparray[i*bitWidth + j] >> 24 & 0xff;
					fileWrite.write(String.format("%2X", alpha));
				}
				fileWrite.write("\r");
				fileWrite.flush();
			}
			fileWrite.flush();
			fileWrite.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private void saveBitmapARGB(int[] bitmaparray)
	{
		FileOutputStream mOutStream;
		File mFile = new File(Environment.getExternalStorageDirectory()
				.getPath(), "bitmap.raw");

		try
		{
			mOutStream = new FileOutputStream(mFile, true);
			for (int i = 0; i < bitmaparray.length; i++)
			{
				mOutStream.write((bitmaparray[i] >> 16 )& 0x000000ff);
				mOutStream.write((bitmaparray[i] >> 8) & 0x000000ff);
				mOutStream.write((bitmaparray[i])      & 0x000000ff);
				mOutStream.write((bitmaparray[i] >> 24)   & 0x000000ff);
			}
			mOutStream.flush();
			mOutStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

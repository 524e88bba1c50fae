/*
 * Decodes images from files and resources at a reduced size, scales, rounds, overlays and
 * watermarks bitmaps, draws a count badge, tiles bitmaps into a grid, saves them compressed, and
 * converts pixels to and from raw byte layouts. The class has no fields, so calls share no state.
 * Most methods catch exceptions and return null or -1 instead of throwing. The sized decoders read
 * the bounds first, derive inSampleSize from them, decode again and may then scale to an exact
 * size.
 */
package com.evvalia.tools.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class BitmapUtils {

	/**
	 * Returns 0 on success, or -1 for a null bitmap, a null or empty path, or any exception in the
	 * try; exceptions are printed, not rethrown.
	 */
	public static int saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String filepath) {

		int status = -1;
		if (bitmap == null || filepath == null || filepath.length() == 0)
			return status;
		
		status = 0;
		java.io.FileOutputStream fos = null;
		try {
            fos = new java.io.FileOutputStream(filepath);
            bitmap.compress(format, quality, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
			status = -1;
        }
		finally {
			// Closes the stream even when compress or flush threw.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return status;
	}
	
	public static int saveBitmapAsJpeg(Bitmap bitmap, String filepath) {
		return saveBitmap(bitmap, CompressFormat.JPEG, 100, filepath);
	}

    /**
     * Non-positive sizes make createBitmap throw, and nothing here catches it.
     */
    public static Bitmap createFilledBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /**
     * Copies src into a new bitmap of the same size and, if show is true, draws a red badge with
     * white bold text at the top right. Sizes scale by density/1.5, so density 3.0 doubles them:
     * the text becomes 40 px and the single-badge radius 30 px.
     */
    public static Bitmap drawBadge(Context context, Bitmap src, boolean show, String text) {
        Resources resources = context.getResources();
        DisplayMetrics display = resources.getDisplayMetrics();
        float density = display.density / 1.5f;

        int width = src.getWidth();
        int height = src.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(src, new Rect(0,0,src.getWidth(),src.getHeight()),
                new Rect(0,0,width,height), paint);

        if (show) {
            // Null, empty or non-digit text, including text with a sign, is shown as 0.
            if (TextUtils.isEmpty(text))
                text = "0";
            if (!TextUtils.isDigitsOnly(text))
                text = "0";
            // Above 99 the badge becomes a pill sized for "99+": two circles of radius 13*density
            // joined by a rect.
            if (Integer.valueOf(text) > 99) {
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                textPaint.setColor(0xFFFFFFFF);
                textPaint.setTextSize(20.0f * density);
                Typeface typeface = Typeface.DEFAULT_BOLD;
                textPaint.setTypeface(typeface);
                int textLen = (int)textPaint.measureText("99+", 0, "99+".length());
                int y = (int)(15.0f * density);
                int radius = (int)(13.0f * density);

                Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                circlePaint.setColor(0xFFFF0000);

                // This left cap sits textLen - 10*density left of the right cap, so the pill
                // widens with the measured text.
                canvas.drawCircle(width - radius - textLen + 10.0f * density, y, radius, circlePaint);
                circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                circlePaint.setColor(0xFFFF0000);
                canvas.drawCircle(width - radius, y, radius, circlePaint);

                Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                rectPaint.setColor(0xFFFF0000);
                // Spans 2*density to 28*density vertically, which is exactly the circles' extent
                // around y 15*density.
                canvas.drawRect(new RectF(width - radius - textLen + 10.0f * density, 2 * density, width - radius, 2 * density + 2 * radius), rectPaint);


                canvas.drawText("99+", width - textLen/2 - 24.0f * density, 23.0f * density, textPaint);
            } else {
                // Counts up to 99 get one circle of radius 15*density, placed 15*density from the
                // top and right edges; at factor 1 on a 100 px icon it spans x 70 to 100.
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
                textPaint.setColor(0xFFFFFFFF);
                textPaint.setTextSize(20.0f* density);
                Typeface typeface = Typeface.DEFAULT_BOLD;
                textPaint.setTypeface(typeface);
                int textLen = (int)textPaint.measureText(text, 0, text.length());

                Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint1.setColor(0xFFFF0000);
                canvas.drawCircle(width - 15.0f * density, 15.0f * density, 15.0f * density, paint1);

                // Subtracting textLen/2 centres the text on the circle's x.
                canvas.drawText(text, width - textLen/2 - 15.0f * density, 22.0f * density, textPaint);
            }
        }
        return bitmap;
    }

	/**
	 * Null when decoding fails or throws.
	 */
	public static Bitmap decodeResource(Resources res, int resId) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeResource(res, resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Draws a rounded rect as a mask, then draws the source with SRC_IN, which keeps source colour
	 * only where the mask is opaque. The corners therefore end up transparent and the grey never
	 * shows. Returns null for null input or any exception.
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, float roundPixels) {
		
		Bitmap roundedBitmap = null;
		if (bitmap == null)
			return roundedBitmap;
		
		try {
			Config bitmapConfig = Config.ARGB_8888;
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			roundedBitmap = Bitmap.createBitmap(w, h, bitmapConfig);
			Canvas canvas = new Canvas(roundedBitmap);
			
			Paint paint = new Paint();
			Rect rect = new Rect(0,0,w,h);
			RectF rect_f = new RectF(rect);
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			
			paint.setColor(0xFF424242);
			canvas.drawRoundRect(rect_f, roundPixels, roundPixels, paint);
			
			paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);		
		} catch (Exception e) {
			roundedBitmap = null;
		}
		return roundedBitmap;
	}
	
	/**
	 * The height keeps the aspect ratio, multiplying before dividing: 400x300 scaled to w=200
	 * gives 300*200/400 = 150. If h truncates to 0, as with 1000x3 at w=100, createScaledBitmap
	 * throws and null is returned.
	 */
	public static Bitmap scaleToWidth(Bitmap bitmap, int w) {
		Bitmap scaledBitmap = null;
		if (bitmap == null)
			return scaledBitmap;
		
		try {
			int h = bitmap.getHeight() * w / bitmap.getWidth();	
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		} catch (Exception e) {
			scaledBitmap = null;
		}
		return scaledBitmap;
	}
	
	/**
	 * Stretches to exactly w by h, ignoring the aspect ratio; non-positive sizes throw inside the
	 * try and give null.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
		Bitmap scaledBitmap = null;
		if (bitmap == null)
			return scaledBitmap;
		
		try {
			scaledBitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		} catch (Exception e) {
			scaledBitmap = null;
		}
		return scaledBitmap;	
	}
	
	/**
	 * heightRatio holds width over wmW and widthRatio holds height over wmH; the smaller, floored,
	 * becomes inSampleSize, so neither decoded side falls below its target before the exact scale.
	 * Example: a 400x200 resource for a 100x100 mark gives 4 and 2, sample 2, a decode of about
	 * 200x100, then 100x100. A zero wmW or wmH, like any other failure, returns null.
	 */
	public static Bitmap drawResourceWatermark(Bitmap bitmap, Resources res, int wmId, int wmW, int wmH, float x, float y, Paint paint) {
		Bitmap newbitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, wmId, options);
			int heightRatio = options.outWidth / wmW;
			int widthRatio = options.outHeight / wmH;
			// A resource smaller than the target floors to 0, which the decoder treats like 1.
			options.inSampleSize = (widthRatio < heightRatio) ? widthRatio : heightRatio;
			options.inJustDecodeBounds = false;
			Bitmap wmBitmap = BitmapFactory.decodeResource(res, wmId, options);
			wmBitmap = Bitmap.createScaledBitmap(wmBitmap, wmW, wmH, true);
			newbitmap = overlayBitmap(bitmap, wmBitmap, x, y, paint);
		} catch (Exception e) {
			newbitmap = null;
		}
		return newbitmap;
	}
	
	/**
	 * The overlay's top-left goes at fractions x and y of the base size, truncated: a 200x100 base
	 * with 0.75 and 0.5 places it at (150, 50). Parts past the edges are clipped, and paint may be
	 * null.
	 */
	public static Bitmap overlayBitmap(Bitmap bitmap, Bitmap overlay, float x, float y, Paint paint) {
		Bitmap newbitmap = null;
		if (bitmap == null)
			return newbitmap;
		
		try {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			newbitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
			Canvas canvas = new Canvas(newbitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawBitmap(overlay, (int)(w * x), (int)(h * y), paint);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			newbitmap = null;
		}
		return newbitmap;
	}
	
	/**
	 * x and y are fractions of the bitmap size and y is the text baseline, so a 600x600 bitmap
	 * with 0.5 and 0.9 draws at (300, 540).
	 */
	public static Bitmap drawTextWatermark(Bitmap bitmap, String text, float x, float y, Paint paint) {
		Bitmap newbitmap = null;
		if (bitmap == null)
			return newbitmap;
		
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();		
			Logger.logDebug("watermark", "bitmap w, h = " + width + ", " + height);
			x = (int)(width * x);
			y = (int)(height * y);
			newbitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			Canvas canvas = new Canvas(newbitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			
			// The default text size is height/6 in integers, so 600 px gives 100, and the text is
			// centred on x; a caller's paint is used unchanged.
			if (paint == null) {
				paint = new Paint();
				paint.setColor(0xFFFFFFFF);
				paint.setTextSize(height / 6);
				paint.setTextAlign(Align.CENTER);
			}
			canvas.drawText(text, x, y, paint);
			
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			newbitmap = null;
		}
		return newbitmap;
	}
	
	/**
	 * UNSPECIFIED specs let the view take its preferred size before layout, so the drawing cache
	 * has that size.
	 */
	public static Bitmap viewToBitmap(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
		        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}
	
	public static Bitmap decodeFile(String filePath) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Decodes with a sample size derived from the target width; the aspect ratio is kept.
	 */
	public static Bitmap decodeFileToWidth(String filePath, int targetWidth) {
		Bitmap bitmap = null;
		try {
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filePath, options);
		            
	        // Rounds up: a 1000 px image for a 300 target gives ceil(3.33) = 4, aiming at a width
	        // no larger than the target.
	        int size = (int) Math.ceil(options.outWidth * 1.0 / targetWidth);
	        // size is 0 when no positive width was read, as after a failed bounds pass, so 1 is
	        // used instead.
	        options.inSampleSize = (size != 0) ? size : 1;
	        options.inJustDecodeBounds = false;
	        bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Stretches to exactly the target size without keeping the aspect ratio, unless one side
	 * already matches. In that case the file is decoded at full size and left unscaled, so
	 * 800x1200 for an 800x600 target stays 800x1200.
	 */
	public static Bitmap decodeFileFit(String filePath, int targetWidth, int targetHeight) {
		Bitmap bitmap = null;
		try {
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filePath, options);
	        
	        if (options.outWidth == targetWidth || options.outHeight == targetHeight) {
	        	bitmap = BitmapFactory.decodeFile(filePath);
	        } else {
	        	// Example: 4000x3000 for 800x800 gives ratios 5 and 4, so sample 4, a decode of
	        	// about 1000x750, then a scale to 800x800.
	        	int widthRatio = (int) Math.ceil(options.outWidth * 1.0 / targetWidth);
	        	int heightRatio = (int) Math.ceil(options.outHeight * 1.0 / targetHeight);
	        	options.inSampleSize = widthRatio >= heightRatio ? heightRatio : widthRatio;
	        	options.inJustDecodeBounds = false;
	        	bitmap = BitmapFactory.decodeFile(filePath, options);
	        	if (bitmap != null) {
	        		Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
	        		// createScaledBitmap can return the same instance when no resize is needed;
	        		// only a distinct intermediate is recycled, so the result stays usable.
	        		if (bitmapScaled != bitmap) {
	        			bitmap.recycle();
	        		}
	        		bitmap = bitmapScaled;
	        	}
	        }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * ratiox and ratioy only pick the sample size; scalew and scaleh always set the final size.
	 */
	public static Bitmap decodeFileScaled(String filepath, int ratiox, int ratioy, int scalew, int scaleh) {
		Bitmap bitmap = null;
		try {
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filepath, options);

	        int widthRatio = (int) Math.ceil(options.outWidth * 1.0 / ratiox);
	        int heightRatio = (int) Math.ceil(options.outHeight * 1.0 / ratioy);			
	        options.inSampleSize = (widthRatio >= heightRatio) ? heightRatio : widthRatio;
	        options.inJustDecodeBounds = false;
	        bitmap = BitmapFactory.decodeFile(filepath, options);
	        
	        if (bitmap != null) {
	        	Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, scalew, scaleh, true);
	        	if (bitmapScaled != bitmap) {
	        		bitmap.recycle();
	        	}
	        	bitmap = bitmapScaled;
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/** produce the grid image. */
	public static Bitmap createGridBitmap(List<Bitmap> list, int width, int height, int cols, int rows){
        // Item i goes to row i / cols and column i % cols, stretched into a cell of width/cols by
        // height/rows. Remainder pixels and cells beyond the list stay transparent; for example,
        // width 301 with 3 cols leaves one pixel column empty. rows and cols must be positive,
        // because zero divides by zero and nothing catches it.
        Bitmap bitmap = null;

        if (list == null || list.size() == 0)
            return bitmap;
        if (list.size() < cols * rows) {
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

        int perHeight = height / rows;
        int preWidth = width / cols;
        for (int r = 0; r < rows; ++r) {
            for (int q = 0; q < cols; ++q) {
                // break leaves only this row, but each later row also breaks at its first cell.
                if (r * cols + q >= list.size()) {
                    break;
                }

                Bitmap currentBitmap = list.get(r*cols + q);
                Rect rect = new Rect(0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                Rect bitmapRect = new Rect(q*preWidth, r*perHeight, q*preWidth + preWidth, r*perHeight + perHeight);
                canvas.drawBitmap(currentBitmap, rect, bitmapRect, null);
            }
        }

        return bitmap;
    }

	/** raw image data to bitmap. */
	public static Bitmap bytesToBitmap(byte[] bytes, int width, int height, Config config) {
		
		// bytes must not be null, and empty bytes give null. If the pixel array is shorter than
		// width*height, createBitmap throws and null is returned.
		Bitmap bitmap = null;
		int[] pixels = bytesToPixels(bytes, config);
		if (pixels != null) {
			try {
				bitmap = Bitmap.createBitmap(pixels, width, height, config);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
	
	/**
	 * Creates or truncates the file at path; failures are printed, not reported to the caller.
	 */
	public static void writeBytesToFile(byte[] bytes, int width, int height, String path) {
		
		DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(new FileOutputStream(path));
			dos.write(bytes);
			dos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/** bitmap to raw image data. */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		
		// getPixels yields 32-bit ARGB ints whatever the config; the config, which may be null,
		// only picks the byte layout.
		if (bitmap == null)
			return null;
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];  
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h); 
		return pixelsToBytes(pixels, bitmap.getConfig());
	}

	/**
	 * ARGB_8888 gives 4 bytes per pixel in the order A, R, G, B; any other config, null included,
	 * gives R, G, B and drops alpha. Example: 0x80FF2010 becomes 80 FF 20 10, or FF 20 10.
	 */
	public static byte[] pixelsToBytes(int[] pixels, Config config) {
		
		if (pixels == null)
			return null;
		
		byte[] bytes = null;
		if (config == Config.ARGB_8888) {
			bytes = new byte[pixels.length * 4];
			for (int i = 0; i < pixels.length; i++) {
				bytes[i * 4] = (byte) ((pixels[i]>>24) & 0x000000ff);
				bytes[i * 4 + 1] = (byte) ((pixels[i]>>16) & 0x000000ff);
				bytes[i * 4 + 2] = (byte) ((pixels[i]>>8) & 0x000000ff);
				bytes[i * 4 + 3] = (byte) ((pixels[i]) & 0x000000ff);
			}
		} else {
			// RGB888
			bytes = new byte[pixels.length * 3];
			for (int i = 0; i < pixels.length; i++) {
				bytes[i * 3] = (byte) ((pixels[i]>>16) & 0x000000ff);
				bytes[i * 3 + 1] = (byte) ((pixels[i]>>8) & 0x000000ff);
				bytes[i * 3 + 2] = (byte) ((pixels[i]) & 0x000000ff);
			}
		}
		return bytes;
	}
	
	/**
	 * bytes must not be null, and empty input gives null. ARGB_8888 reads len/4 pixels and ignores
	 * 1 to 3 trailing bytes.
	 */
	private static int[] bytesToPixels(byte[] bytes, Config config) {
		
		int len = bytes.length;
		if (len == 0)
			return null;

		int[] pixels = null;
		if (config == Config.ARGB_8888) {
			pixels = new int[len / 4];
			for (int i = 0; i < pixels.length; i++) {
				// The masks undo sign extension: byte 0x80 is -128, and -128 << 16 is 0xFF800000
				// until it is masked to 0x00800000.
				pixels[i] = ((bytes[i * 4] << 24) & 0xff000000) | ((bytes[i * 4 + 1] << 16) & 0x00ff0000)
						| ((bytes[i * 4 + 2] << 8) & 0x0000ff00) | (bytes[i * 4 + 3] & 0x000000ff);
			}
		} else {
			// RGB888; an incomplete trailing pixel becomes opaque black.
			boolean needUpdate = false;
			if (len % 3 != 0)
				needUpdate = true;
			// 7 bytes give 2 full pixels plus one for the leftover byte, 3 in all; that byte's
			// value is not read.
			pixels = new int[len / 3 + (needUpdate?1:0)];
			if (!needUpdate) {
				for (int i = 0; i < pixels.length; i++) {
					pixels[i] = ((bytes[i * 3] << 16) & 0x00ff0000)
							| ((bytes[i * 3 + 1] << 8) & 0x0000ff00) | (bytes[i * 3 + 2] & 0x000000ff) | 0xFF000000;
				}
			} else {
				for (int i = 0; i < pixels.length - 1; i++) {
					pixels[i] = ((bytes[i * 3] << 16) & 0x00ff0000)
							| ((bytes[i * 3 + 1] << 8) & 0x0000ff00) | (bytes[i * 3 + 2] & 0x000000ff) | 0xFF000000;
				}
				pixels[pixels.length-1] = 0xFF000000;
			}				
		}
		return pixels;
	}
	
	/**
	 * Width over height, e.g. 1.5 for 1200x800; the result is -1 only if the bounds pass throws.
	 */
	public static double getAspectRatio(String path) {
		
		double aspect = -1;
		try {
	    	//该对象保存了图片的属性，便于获取到他的宽和高。 
	    	BitmapFactory.Options options = new BitmapFactory.Options();
	    	//设置属性options的inJustDecodeBounds 为true，来使生成的bitmap为null（bitmap == null），
	    	//即，bitmap所占的内存为空，但options却不等于null了，便保存了该位图的各种属性。  
	    	options.inJustDecodeBounds = true;
	    	BitmapFactory.decodeFile(path, options);
	    	
	    	aspect = 1.0 * options.outWidth / options.outHeight;
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	aspect = -1;
	    }
		return aspect;
	}

	/**
	 * Each non-positive side becomes 1, since createBitmap rejects sizes below 1.
	 */
	public static Bitmap createColoredBitmap(int width, int height, int color) {
		int w = width;
		int h = height;
		if (width <= 0)
			w = 1;
		if (height <= 0)
			h = 1;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(color);
		return bitmap;
	}
	
	/**
	 * Samples by floor(source width / width), or 1 if the source is narrower; flooring keeps the
	 * decode at least width wide, so 1000 for 300 gives 3. There is no final scale, so the result
	 * need not be exactly width wide.
	 */
	public static Bitmap decodeFileWithWidth(String filePath, int width) {
		Bitmap bitmap = null;
		try {
	        //该对象保存了图片的属性，便于获取到他的宽和高。 
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        //设置属性options的inJustDecodeBounds 为true，来使生成的bitmap为null（bitmap == null），
	        //即，bitmap所占的内存为空，但options却不等于null了，便保存了该位图的各种属性。  
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filePath, options);
	        
	        // 当图片属性被获取后，就将属性中的变量inJustDecodeBounds 赋值为 false，
	        // 这样系统才会根据图片目录动态的去生成bitmap，否则bitmap 为null  
	        options.inJustDecodeBounds = false;
	        int w = options.outWidth;
	        int h = options.outHeight;
	        options.outWidth = width;
	        options.outHeight = h * options.outWidth / w;
	        //根据属性options中的宽和高以及原来的宽和高获取图片的缩放因子。
	        int ratio = (int) Math.floor((w*1.0 / width));
			options.inSampleSize = (ratio != 0) ? ratio : 1;
	        //根据属性options及缩放因子获取位图 
	        bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return bitmap;
	}
	
	/**
	 * Returns the image unscaled only if it is no wider than targetWidth and strictly shorter than
	 * targetHeight. Otherwise it is sampled by the smaller ceiling ratio and stretched to exactly
	 * the target, which can enlarge a side. Example: 500x500 for a 500x500 target takes that path
	 * with sample 1, and the scale may hand back the same instance, which the check leaves
	 * unrecycled.
	 */
	public static Bitmap decodeFileWithinBounds(String filePath, int targetWidth, int targetHeight) {
		Bitmap bitmap = null;
		try {
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(filePath, options);
	        
	        if (options.outWidth <= targetWidth && options.outHeight < targetHeight) {
	        	options.inJustDecodeBounds = false;
	        	bitmap = BitmapFactory.decodeFile(filePath, options);
	        } else {
	        	int widthRatio = (int) Math.ceil(options.outWidth * 1.0 / targetWidth);
	        	int heightRatio = (int) Math.ceil(options.outHeight * 1.0 / targetHeight);
	        	options.inSampleSize = widthRatio >= heightRatio ? heightRatio : widthRatio;
	        	options.inJustDecodeBounds = false;
	        	bitmap = BitmapFactory.decodeFile(filePath, options);
	        	if (bitmap != null) {
	        		Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
	        		if (bitmapScaled != bitmap) {
	        			bitmap.recycle();
	        		}
	        		bitmap = bitmapScaled;
	        	}
	        }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}

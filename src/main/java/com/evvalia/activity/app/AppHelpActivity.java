/*
 * Shows a help image in a zoomable PhotoView, decoding the drawable at a size that fits the GL
 * texture limit. onCreate sets the layout and then calls init and initViews in that order. init
 * loads the bitmap through loadScaledBitmap and, when that returns a bitmap, sets zoom bounds of
 * 1x to 5x and attaches AppHelpLayoutListener. onClick only handles the back button.
 */
package com.evvalia.activity.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.os.Bundle;
import android.view.View;

import com.evvalia.tools.util.Logger;
import com.evvalia.xiangpai.R;

import uk.co.senab.photoview.PhotoView;

public class AppHelpActivity extends XploreActivity {
	
	PhotoView photoView = null;
	boolean zoomEnabled = true;
	
	/**
	 * Decodes in two passes: a bounds-only decode, then a target size that keeps the aspect ratio
	 * with both sides at most maxSize. Example with max 4096 and a 6000x3000 image: width 4096,
	 * height 3000*4096/6000 = 2048, inSampleSize ceil(6000/4096) = 2.
	 */
	private Bitmap loadScaledBitmap() { 
		int[] maxSize = new int[1];
		// The array starts at zero, so if nothing is written it stays 0 and the fallback below
		// applies.
		GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
		// fall back to a common texture limit when none is reported
		if (maxSize[0] == 0) {
			maxSize[0] = 4096;
		}

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.app_help, options);
		int targetWidth = options.outWidth < maxSize[0] ? options.outWidth
				: maxSize[0];
		int targetHeight = (options.outHeight * targetWidth)
				/ options.outWidth;
		// For tall images height limits instead: 2000x8000 with max 4096 gives height 4096 and
		// width 2000*4096/8000 = 1024.
		if (targetHeight > maxSize[0]) {
			targetHeight = maxSize[0];
			targetWidth = (options.outWidth * targetHeight)
					/ options.outHeight;
		}
		options.inSampleSize = (int) Math.ceil((1.0d * options.outWidth)
				/ targetWidth);
		Logger.logDebug("App Help", "options.inSampleSize = " + options.inSampleSize);
		options.inJustDecodeBounds = false;
		Bitmap decodedResource = BitmapFactory.decodeResource(getResources(),
				R.drawable.app_help, options);
		// Subsampling works only by whole factors, so the decoded bitmap can still exceed the
		// target; it is then rescaled with filtering and the larger one recycled.
		if (decodedResource.getWidth() > targetWidth
				|| decodedResource.getHeight() > targetHeight) {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedResource,
					targetWidth, targetHeight, true);
			decodedResource.recycle();
			decodedResource = scaledBitmap;
		}
		return decodedResource;
	}
	
	@Override
	protected void init()
	{
		super.init();
		findClickableButton(R.id.back_button);
		photoView = (PhotoView) findViewById(R.id.photoview);
		Bitmap bmap = loadScaledBitmap();
		if (bmap != null)
		{
			photoView.setImageBitmap(bmap);
			photoView.setZoomable(true);
			photoView.setMinimumScale(1.0f);
			photoView.setMaximumScale(5f);			
			getResources().getDisplayMetrics();
	        photoView.getViewTreeObserver().addOnGlobalLayoutListener(new AppHelpLayoutListener(this));
		}

	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) {
		case R.id.back_button:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_help_activity_view);	
		init();
		initViews();
	}

}

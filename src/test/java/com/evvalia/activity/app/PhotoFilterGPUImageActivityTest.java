package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.util.BitmapUtils;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Photo filter: each filter of the strip goes on the photo ahead of the contrast filter (the edge
 * filter alone, with a notice), and Save adds the bars and subtitle lines as a blended layer and
 * hands the picture to GPUImage to render and save. GPUImage renders only with OpenGL, which
 * Robolectric has not, so the test stops at what is handed to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFilterGPUImageActivityTest {

	@Test
	public void appliesEachFilterAndSavesWithTheSubtitleLayer() throws Exception {
		// Mounted storage lets the photo be written to the app's photo folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// 0x20000 is OpenGL ES 2.0 (major version in the upper 16 bits). GPUImage refuses to start
		// on a device that reports less.
		gles2.reqGlEsVersion = 0x20000;
		ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setDeviceConfigurationInfo(gles2);
		File photo = new File(AppFileManager.getInstance().getPhotoPath(), "20240301120000.jpg");
		Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(80, 140, 200));
		BitmapUtils.saveBitmap(picture, Bitmap.CompressFormat.JPEG, 90, photo.getAbsolutePath());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFilterGPUImageActivity.class)
				.putExtra("image_utils_image_path", photo.getAbsolutePath());
		ActivityController<PhotoFilterGPUImageActivity> controller = Robolectric.buildActivity(PhotoFilterGPUImageActivity.class, intent).setup();
		PhotoFilterGPUImageActivity activity = controller.get();
		GPUImageView image = (GPUImageView) activity.findViewById(R.id.gpuimage);

		activity.findViewById(R.id.ll_tab_filter).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_contrast_panel).getVisibility());
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.filter_scroller_view)).getChildAt(0);
		// One "as it is" item (currentFilter null) plus 12 filters.
		assertEquals(13, strip.getChildCount());
		for (int i = 0; i < strip.getChildCount(); i++) {
			((ViewGroup) strip.getChildAt(i)).getChildAt(0).performClick();
			GPUImageFilter chosen = activity.currentFilter;
			if (chosen == null) {
				// The first item is the photo as it is: only the contrast filter is left.
				assertSame(activity.contrastFilter, image.getFilter());
			} else if (chosen instanceof GPUImageSobelEdgeDetection) {
				// The edge filter replaces the whole chain, contrast filter included, and a toast
				// says it cannot be combined.
				assertSame(chosen, image.getFilter());
				assertEquals(activity.getString(R.string.uncombinable_filter_hits), ShadowToast.getTextOfLatestToast());
			} else {
				List<GPUImageFilter> chain = ((GPUImageFilterGroup) image.getFilter()).getFilters();
				assertEquals(2, chain.size());
				// The message names the strip item that failed.
				assertSame("filter " + i, chosen, chain.get(0));
				assertSame(activity.contrastFilter, chain.get(1));
			}
		}

		// Bars on, then save: the layer with the bars and the two subtitle lines goes last.
		((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
		// Item 1 gives the chain a real filter before the bars go on. The idle then finishes the
		// layout the layer is drawn from.
		activity.findViewById(R.id.ll_tab_opacity).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// GPUImage's save task waits for a frame that only OpenGL draws, so it never ends here: it gets a
		// thread of its own instead of holding up the AsyncTask queue that later tests share.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		activity.findViewById(R.id.btn_titlebar_save).performClick();
		List<GPUImageFilter> chain = ((GPUImageFilterGroup) image.getFilter()).getFilters();
		// Chosen filter, contrast filter, then the blend layer last.
		assertEquals(3, chain.size());
		assertSame(activity.currentFilter, chain.get(0));
		assertSame(activity.contrastFilter, chain.get(1));
		Bitmap layer = ((GPUImageNormalBlendFilter) chain.get(2)).getBitmap();
		// The layer matches the view's size so it blends pixel for pixel.
		assertEquals(image.getWidth(), layer.getWidth());
		assertEquals(image.getHeight(), layer.getHeight());
		View topBar = activity.findViewById(R.id.iv_filter_top_bar);
		// Black at the top bar's mid-height and transparent in the middle, so the photo shows
		// through. Some white pixel comes from the subtitle lines.
		assertEquals(Color.BLACK, layer.getPixel(layer.getWidth() / 2, topBar.getHeight() / 2));
		assertEquals(Color.TRANSPARENT, layer.getPixel(layer.getWidth() / 2, layer.getHeight() / 2));
		assertTrue(hasPixel(layer, Color.WHITE));
		// The save never completes here, so the screen stays open.
		assertFalse(activity.isFinishing());
		controller.pause().stop().destroy();
	}

	/**
	 * Exact colour match, scanned row by row; returns at the first hit.
	 */
	private static boolean hasPixel(Bitmap bitmap, int color) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}
}

/*
 * Drives the photo filter screen's two sliders through SeekBar.setProgress and checks what each
 * one changes. The seek_opacity slider sets the contrast filter's contrast and shows its step in
 * txt_opacity. The seek_contrast slider sets the text size of both subtitle lines.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

import java.lang.reflect.Field;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The photo filter's sliders: the contrast slider runs the contrast from 0 to 2 and shows its
 * step, and the text-size slider's last step still picks the largest size (14 sp).
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFilterRulesTest {

	@Test
	public void slidersSetTheContrastAndTheSubtitleSize() throws Exception {
		// Reports OpenGL ES 2.0 (major version in the high 16 bits) through the shadow
		// ActivityManager before the activity is built.
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activityManager).setDeviceConfigurationInfo(gles2);
		PhotoFilterGPUImageActivity activity = Robolectric.buildActivity(PhotoFilterGPUImageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PhotoFilterGPUImageActivity.class)).setup().get();

		SeekBar contrast = (SeekBar) activity.findViewById(R.id.seek_opacity);
		// The two asserted pairs, 75 to 1.5 and 0 to 0, both fit contrast = progress / 50.
		contrast.setProgress(75);
		assertEquals("75", ((TextView) activity.findViewById(R.id.txt_opacity)).getText().toString());
		assertEquals(1.5f, contrastOf(activity.contrastFilter), 1e-6f);
		contrast.setProgress(0);
		assertEquals(0f, contrastOf(activity.contrastFilter), 1e-6f);

		SeekBar textSize = (SeekBar) activity.findViewById(R.id.seek_contrast);
		TextView line = (TextView) activity.findViewById(R.id.txt_second_subtitle);
		// getTextSize returns pixels, so the expected sp sizes are scaled by scaledDensity; step 2
		// gives 10 sp and the last step, whatever getMax returns, gives 14 sp.
		float sp = activity.getResources().getDisplayMetrics().scaledDensity;
		textSize.setProgress(2);
		assertEquals(10f * sp, line.getTextSize(), 0.01f);
		textSize.setProgress(textSize.getMax());
		assertEquals(14f * sp, line.getTextSize(), 0.01f);
		assertEquals(14f * sp, ((TextView) activity.findViewById(R.id.txt_first_subtitle)).getTextSize(), 0.01f);
	}

	/**
	 * Reads the private mContrast field by reflection, so the asserts compare the value the filter
	 * actually holds.
	 */
	private static float contrastOf(GPUImageContrastFilter filter) throws Exception {
		Field field = GPUImageContrastFilter.class.getDeclaredField("mContrast");
		field.setAccessible(true);
		return field.getFloat(filter);
	}
}

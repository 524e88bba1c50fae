/*
 * Checks video edit's two failing saves: a file deleted after the screen opened on it, and a
 * screen opened with no path. Each must show its own toast and leave the activity running. The
 * first must also leave the video folder's listing unchanged.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Video edit's error paths: a video that is gone by the time it is saved fails with a notice and
 * the screen stays, and without a video there is nothing to save.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditRulesTest {

	@Test
	public void aVideoGoneBeforeSavingFailsAndTheScreenStays() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File videoDir = new File(AppFileManager.getInstance().getVideoPath());
		File video = Media.video(new File(videoDir, "20240301120000.mp4"), 3000, 2000);
		VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
						.putExtra("video_edit_input_video_path", video.getAbsolutePath())).setup().get();
		// The delete must succeed, or the test would not be about a missing file.
		assertTrue(video.delete());
		List<String> before = Arrays.asList(videoDir.list());

		activity.findViewById(R.id.button_convert).performClick();
		String failed = activity.getString(R.string.convert_progress_failed);
		long end = SystemClock.uptimeMillis() + 5000;
		// Polls up to 5000 ms of uptime for the failure toast, idling the main looper so the
		// conversion's posted result can run.
		while (!failed.equals(ShadowToast.getTextOfLatestToast()) && SystemClock.uptimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The listing was taken after the delete, so any file the failed conversion left behind
		// would show up here.
		assertEquals(before, Arrays.asList(videoDir.list()));
	}

	@Test
	public void withoutAVideoThereIsNothingToSave() throws Exception {
		VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)).setup().get();
		activity.findViewById(R.id.button_convert).performClick();
		// Checked at once with no looper idling, so the toast must be shown within the click
		// itself.
		assertEquals(activity.getString(R.string.error_video_file_bad), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}

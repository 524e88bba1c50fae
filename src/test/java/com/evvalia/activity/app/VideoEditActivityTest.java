/*
 * Runs video edit end to end on a 3000 ms MP4 made by Media.video. It waits for playback, picks a
 * filter and types a title, then converts and checks the single new file in the video folder.
 * Between steps, waitFor polls the activity's VideoEdit, reading its private fields through field,
 * and idles the main looper so posted work runs.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.player.mediautils.VideoEdit;
import com.evvalia.tools.tviews.InputDialog;
import com.evvalia.tviews.VideoFilterScrollView;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Video edit: the video the list hands over plays; a filter from the strip and a title typed in
 * the title dialog go to the player, and Save converts the video into a new file in the app's
 * video folder.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

	@Test
	public void appliesAFilterAndATitleAndSaves() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File videoDir = new File(AppFileManager.getInstance().getVideoPath());
		// 3000 ms long with 4000 data bytes; the converted file is later checked against both.
		File video = Media.video(new File(videoDir, "20240301120000.mp4"), 3000, 4000);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
				.putExtra("video_edit_input_video_path", video.getAbsolutePath());
		ActivityController<VideoEditActivity> controller = Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
		VideoEditActivity activity = controller.get();
		VideoEdit videoEdit = activity.videoEdit;
		waitFor(activity, "the video plays", new Check() {
			public boolean done(VideoEditActivity a) {
				return a.videoEdit.isPlaying();
			}
		});

		// The fourth filter of the strip (index 3) is the decoder's filter 8.
		VideoFilterScrollView filters = (VideoFilterScrollView) activity.findViewById(R.id.filterView);
		((ViewGroup) filters.getChildAt(0)).getChildAt(3).performClick();
		assertEquals(3, activity.filterIndex);
		assertEquals(8, field(videoEdit, "mVideoFilter"));

		activity.findViewById(R.id.button_cancel).performClick();
		// button_cancel opens the title dialog; it is the latest shadow dialog, cast to
		// InputDialog.
		InputDialog titleDialog = (InputDialog) ShadowDialog.getLatestDialog();
		assertTrue(titleDialog.isShowing());
		((EditText) titleDialog.findViewById(com.evvalia.ttools.R.id.input_edit)).setText("Coast road");
		titleDialog.findViewById(com.evvalia.ttools.R.id.input_ok_button).performClick();
		// Waits for the title to reach the player and for playback to run again.
		waitFor(activity, "the title is set and the video plays again", new Check() {
			public boolean done(VideoEditActivity a) {
				return "Coast road".equals(field(a.videoEdit, "mTitle")) && a.videoEdit.isPlaying();
			}
		});

		// File names before the conversion; the difference afterwards must be exactly one new
		// file.
		List<String> before = Arrays.asList(videoDir.list());
		activity.findViewById(R.id.button_convert).performClick();
		// Conversion finishes the activity, so this polls up to 10000 ms of uptime for
		// isFinishing, idling the main looper each round.
		long end = SystemClock.uptimeMillis() + 10000;
		while (!activity.isFinishing() && SystemClock.uptimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.convert_progress_success), ShadowToast.getTextOfLatestToast());
		List<String> made = new ArrayList<String>(Arrays.asList(videoDir.list()));
		made.removeAll(before);
		assertEquals(made.toString(), 1, made.size());
		File converted = new File(videoDir, made.get(0));
		// The converted file's mdat box holds the whole input file byte for byte, and its mvhd box
		// keeps 3000 ms.
		assertArrayEquals(Media.read(video), Media.mdat(converted));
		assertEquals(3000, Media.durationMs(converted));
		controller.pause().stop().destroy();
	}

	interface Check {
		boolean done(VideoEditActivity activity);
	}

	/**
	 * Same loop as the conversion wait, but with a 5000 ms deadline; what names the failed step in
	 * the assert message.
	 */
	private static void waitFor(VideoEditActivity activity, String what, Check check) throws InterruptedException {
		long end = SystemClock.uptimeMillis() + 5000;
		while (!check.done(activity) && SystemClock.uptimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(what, check.done(activity));
	}

	/**
	 * Reads a field declared on the object's own runtime class, not an inherited one. Any
	 * reflection failure becomes an AssertionError, so a Check, which cannot throw checked
	 * exceptions, can call it.
	 */
	private static Object field(Object object, String name) {
		try {
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

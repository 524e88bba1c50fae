/*
 * Opens the clip list screen on MP4 files written by Media.video and registered with
 * ShadowMediaPlayer, then drives it by touch, clicks and a sensor event. open and waitUntil both
 * idle the main looper, so work the screen posts runs before a check. waitUntil also polls for
 * work finishing elsewhere. Each test checks one rule through the adapter's VideoClipItemNode
 * fields, the toasts and the video folder's listing.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.evvalia.adapter.app.node.VideoClipItemNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.tviews.RangeSeekBarDouble;
import com.evvalia.xiangpai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The rules of the clip list: a dragged range cuts its clip, at most six clips, nothing to save
 * without clips, and a shake mixes the clips into windows that lie inside their files.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoClipRulesTest {

	/**
	 * Set in mount before each test, after storage is mounted, since the path comes from
	 * AppFileManager.
	 */
	private File videoDir;

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		videoDir = new File(AppFileManager.getInstance().getVideoPath());
	}

	/**
	 * Hands the paths over in the VIDEO_CLIP_FILES extra as an ArrayList and runs the full setup
	 * before returning.
	 */
	private VideoClipActivity open(List<String> paths) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoClipActivity.class)
				.putStringArrayListExtra("VIDEO_CLIP_FILES", new ArrayList<String>(paths));
		VideoClipActivity activity = Robolectric.buildActivity(VideoClipActivity.class, intent).setup().get();
		// Runs what the screen posted during setup, so the list already holds its clips when the
		// test looks.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private List<String> videos(int... durations) throws Exception {
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < durations.length; i++) {
			// Each name ends in its index, so every file gets its own name; each file holds 1000
			// data bytes.
			File video = Media.video(new File(videoDir, "2024030112000" + i + ".mp4"), durations[i], 1000);
			// Registered with the same duration its mvhd box carries, so the player and the file
			// agree.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()),
					new ShadowMediaPlayer.MediaInfo(durations[i], 0));
			paths.add(video.getAbsolutePath());
		}
		return paths;
	}

	@Test
	public void draggingARowsRangeCutsItsClipAndAsksForANewPreview() throws Exception {
		VideoClipActivity activity = open(videos(4000, 6000));
		activity.findViewById(R.id.videoview_video_clip).performClick();
		waitUntil(new Condition() {
			public boolean holds(VideoClipActivity a) {
				return a.videoClip.isOpenFiles();
			}
		}, activity);
		// No preview request is pending before the drag, so the assert after it shows that the
		// drag set it.
		assertFalse(activity.previewPending);

		ViewGroup list = (ViewGroup) activity.findViewById(R.id.list_video_clip);
		RangeSeekBarDouble bar = (RangeSeekBarDouble) list.getChildAt(0).findViewById(R.id.adapter_video_clip_item_range_seekbar);
		assertTrue(bar.getWidth() > 0);
		// The minimum thumb sits at its half width (8 dp) from the left; the middle is 0.5.
		float thumb = bar.getHeight() / 2f;
		float left = 8 * bar.getResources().getDisplayMetrics().density;
		float middle = bar.getWidth() / 2f;
		long now = SystemClock.uptimeMillis();
		// Pressed at the minimum thumb, moved to the bar's middle and released there, all at the
		// vertical centre.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, thumb, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, middle, thumb, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, middle, thumb, 0));

		VideoClipItemNode node = (VideoClipItemNode) activity.clipAdapter.getItem(0);
		// beginTime is a fraction of the file and should be about 0.5 after the drag; 0.02 covers
		// pixel rounding, while endTime must stay exactly 1.0.
		assertEquals(0.5, node.beginTime, 0.02);
		assertEquals(1.0, node.endTime, 0.0);
		assertTrue(activity.previewPending);
	}

	@Test
	public void takesAtMostSixClips() throws Exception {
		// Seven files are handed over but the adapter keeps six; Add then only shows the limit
		// toast and opens no dialog.
		VideoClipActivity activity = open(videos(3000, 3000, 3000, 3000, 3000, 3000, 3000));
		assertEquals(6, activity.clipAdapter.getCount());
		activity.findViewById(R.id.button_video_clip_add).performClick();
		assertEquals(activity.getString(R.string.msg_video_clip_exceed_6_items_limit), ShadowToast.getTextOfLatestToast());
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertTrue(sheet == null || !sheet.isShowing());
	}

	@Test
	public void savingWithoutClipsOnlyWarns() throws Exception {
		VideoClipActivity activity = open(new ArrayList<String>());
		// File names before the click, compared afterwards to show that nothing was written.
		List<String> before = Arrays.asList(videoDir.list());
		activity.findViewById(R.id.button_video_clip_clear).performClick();
		final String warning = activity.getString(R.string.msg_video_clip_cannot_be_empty);
		waitUntil(new Condition() {
			public boolean holds(VideoClipActivity a) {
				return warning.equals(ShadowToast.getTextOfLatestToast());
			}
		}, activity);
		assertFalse(activity.isFinishing());
		assertEquals(before, Arrays.asList(videoDir.list()));
	}

	@Test
	public void aShakeMixesTheClipsIntoWindowsInsideTheirFiles() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = Shadow.extract(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowSensors.addSensor(accelerometer);
		// Together 24500 ms; the 1500 ms file is shorter than the 2000 ms each clip keeps, so it
		// must stay whole.
		int[] durations = { 8000, 6000, 9000, 1500 };
		VideoClipActivity activity = open(videos(durations));

		// An accelerometer reading of 25 on x with gravity on z, sent to every listener registered
		// on the shadow manager.
		SensorEvent shake = SensorEventBuilder.newBuilder(accelerometer, new float[] { 25f, 0f, 9.8f }).build();
		shadowSensors.sendSensorEventToListeners(shake);
		waitUntil(new Condition() {
			public boolean holds(VideoClipActivity a) {
				// Waits until no export is running and the first clip has a duration above 1, the
				// sign that its length has been loaded.
				return !a.exporting && ((VideoClipItemNode) a.clipAdapter.getItem(0)).duration > 1;
			}
		}, activity);

		assertEquals(durations.length, activity.clipAdapter.getCount());
		long total = 0;
		for (int i = 0; i < activity.clipAdapter.getCount(); i++) {
			VideoClipItemNode node = (VideoClipItemNode) activity.clipAdapter.getItem(i);
			assertTrue(node.beginTime >= 0 && node.beginTime < node.endTime && node.endTime <= 1.0 + 1e-6);
			// Clip length in ms: for example, 0.25 to 0.5 of an 8000 ms file gives 2000 ms.
			int length = (int) Math.round((node.endTime - node.beginTime) * node.duration);
			// Every clip keeps at least 2 s, or the whole of a shorter file.
			assertTrue(i + ": " + length, length >= Math.min(2000, node.duration) - 1);
			total += length;
		}
		// The files are 24.5 s long together; the mix is cut to 10 s or 20 s, give or take the 2 s
		// each clip keeps.
		assertTrue("total " + total, total < 24500);
	}

	/**
	 * The check that waitUntil runs again on each round.
	 */
	interface Condition {
		boolean holds(VideoClipActivity activity);
	}

	/**
	 * Polls against a 5000 ms deadline on SystemClock uptime, sleeping 20 ms and idling the main
	 * looper each round. The final assert checks once more, so a condition still false at the
	 * deadline fails the test.
	 */
	private static void waitUntil(Condition condition, VideoClipActivity activity) throws InterruptedException {
		long end = SystemClock.uptimeMillis() + 5000;
		while (!condition.holds(activity) && SystemClock.uptimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.holds(activity));
	}
}

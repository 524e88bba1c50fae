/*
 * Runs the cut-and-merge screen on clips written to the app's video folder. The first test adds a
 * clip through LocalVideoSelectorActivity and music through MusicSelectorActivity, cuts the first
 * clip, then checks the merged file's media data and duration. The second test drags the seek bar
 * and checks where playback goes on. The helpers tapCell, clickSheetItem and waitUntilFinishing
 * are shared with the other screens' tests; each drives real views and then idles the main looper
 * so that posted work runs.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.evvalia.adapter.app.node.VideoClipItemNode;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.tools.tviews.MultipySeekBar;
import com.evvalia.xiangpai.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
 * Cut and merge: the clips come from the video list, one more is added through the local video
 * picker, a music track through the music picker, and Save merges the chosen parts of the clips
 * and the music into a new video in the app's video folder.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoClipActivityTest {

	@Test
	public void picksVideosAndMusicAndSavesTheMerge() throws Exception {
		// Storage must count as mounted before AppFileManager's folders are used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File videoDir = new File(AppFileManager.getInstance().getVideoPath());
		// The expected duration 2000 + 6000 shows the argument after the file is each clip's
		// length in ms: 4000 for this clip, 6000 for the next.
		File first = Media.video(new File(videoDir, "20240301120000.mp4"), 4000, 3000);
		File second = Media.video(new File(videoDir, "20240301121000.mp4"), 6000, 5000);
		File music = Media.file(new File(AppFileManager.getInstance().getMusicPath(), "road.mp3"), 700);

		// Only the first clip is handed in; the second must come through the picker.
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(first.getAbsolutePath());
		// The list hands its selected videos over the way LocalVideoActivity does.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoClipActivity.class)
				.putStringArrayListExtra("VIDEO_CLIP_FILES", picked);
		ActivityController<VideoClipActivity> controller = Robolectric.buildActivity(VideoClipActivity.class, intent).setup();
		VideoClipActivity activity = controller.get();
		assertEquals(1, activity.clipAdapter.getCount());

		// Add: the sheet's first item opens the local video picker; a tap on the second video's
		// cell, as the picker draws it, gives it back to join the list.
		activity.findViewById(R.id.button_video_clip_add).performClick();
		// The sheet item is found by its label, not its position.
		clickSheetItem(activity.getString(R.string.title_file_local));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LocalVideoSelectorActivity.class.getName(), pick.getComponent().getClassName());
		LocalVideoSelectorActivity picker = Robolectric.buildActivity(LocalVideoSelectorActivity.class, pick).setup().get();
		// The picker's order is not assumed, so its adapter is searched for the second clip's
		// path.
		int position = 0;
		while (!second.getAbsolutePath().equals(picker.adapter.getItem(position))) {
			position++;
		}
		// A real touch runs the picker's own click handling, which must finish it with a result.
		tapCell((AbsListView) picker.findViewById(R.id.gv_layer), position);
		assertTrue(picker.isFinishing());
		// The picker's result code and intent are passed back as Android would pass them.
		shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(2, activity.clipAdapter.getCount());

		// Music: the picker's track is what the merge adds.
		activity.findViewById(R.id.button_video_clip_music).performClick();
		Intent musicPick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MusicSelectorActivity.class.getName(), musicPick.getComponent().getClassName());
		shadowOf(activity).receiveResult(musicPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(music)));

		// Cut: keep the middle half of the first clip.
		VideoClipItemNode firstNode = (VideoClipItemNode) activity.clipAdapter.getItem(0);
		// Fractions of the clip's length: 0.25 × 4000 = 1000 ms to 0.75 × 4000 = 3000 ms, so 2000
		// ms are kept.
		firstNode.beginTime = 0.25;
		firstNode.endTime = 0.75;

		// The names present before the save, so the new file can be found as the only addition.
		Set<String> before = new HashSet<String>(Arrays.asList(videoDir.list()));
		// In this test, the button with this id starts the save, and the screen finishes when the
		// merge is done.
		activity.findViewById(R.id.button_video_clip_clear).performClick();
		waitUntilFinishing(activity, 10000);

		List<String> made = new ArrayList<String>(Arrays.asList(videoDir.list()));
		made.removeAll(before);
		// Exactly one new file; the message lists what appeared if not.
		assertEquals(made.toString(), 1, made.size());
		File merged = new File(videoDir, made.get(0));
		// The expected media data is the parts in the order they are merged: the middle of the
		// first clip, all of the second, then the music.
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(Media.part(first, 0.25f, 0.75f));
		expected.write(Media.part(second, 0f, 1f));
		expected.write(Media.part(music, 0f, 1f));
		assertArrayEquals(expected.toByteArray(), Media.mdat(merged));
		// The music adds no length: 2000 ms from the first clip plus 6000 from the second.
		assertEquals(2000 + 6000, Media.durationMs(merged));
		assertEquals(activity.getString(R.string.msg_format_success), ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
	}

	@Test
	public void playsOnFromWhereTheBarIsLetGo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A 60000 ms clip makes three quarters of the bar clearly distinct from the start.
		File clip = Media.video(new File(AppFileManager.getInstance().getVideoPath(), "20240301130000.mp4"), 60000, 3000);
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(clip.getAbsolutePath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoClipActivity.class)
				.putStringArrayListExtra("VIDEO_CLIP_FILES", picked);
		ActivityController<VideoClipActivity> controller = Robolectric.buildActivity(VideoClipActivity.class, intent).setup();
		final VideoClipActivity activity = controller.get();
		// The first tap on the video loads the clip and plays it.
		activity.findViewById(R.id.videoview_video_clip).performClick();
		long end = System.currentTimeMillis() + 5000;
		while (!activity.videoClip.isPlayingFile() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// A finger takes the thumb at the start and lets it go at three quarters.
		MultipySeekBar bar = (MultipySeekBar) activity.findViewById(R.id.seekbar_video_ratio);
		// Touches run along the middle of the bar. The press lands at x = 1 and the release at 75%
		// of the width.
		float y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.75f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * 0.75f, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.videoClip.isPlayingFile());
		// At least 70 allows for the thumb's padding and rounding; playing must go on after the
		// release.
		assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() >= 70);
		controller.pause().stop().destroy();
	}

	/** A finger's tap on the middle of the cell at this position, where the grid has drawn it. */
	static void tapCell(AbsListView grid, int position) {
		// Children exist only for visible cells, so the child index is the position minus the
		// first visible one.
		View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Advancing a second of looper time lets the list's delayed tap handling run, so the click
		// lands before this returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Clicks the button with exactly this text in the latest dialog, then idles so that the
	 * click's posted work runs.
	 */
	static void clickSheetItem(String text) {
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertNotNull(sheet);
		Button item = findButton(sheet.getWindow().getDecorView(), text);
		assertNotNull(text, item);
		item.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search of the view tree; the first matching button wins.
	 */
	private static Button findButton(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = findButton(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Sleeps and idles the main looper in 20 ms steps until the activity is finishing or the
	 * timeout passes, then fails if it never finished.
	 */
	static void waitUntilFinishing(Activity activity, long timeoutMs) throws InterruptedException {
		long end = SystemClock.uptimeMillis() + timeoutMs;
		while (!activity.isFinishing() && SystemClock.uptimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("the screen did not finish", activity.isFinishing());
	}
}

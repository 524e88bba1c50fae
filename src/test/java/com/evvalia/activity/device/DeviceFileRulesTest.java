/*
 * Checks rules under the camera's file screens, using DeviceFileScreensTest's join before each
 * test, leave after it, and its helpers: videos(0, 3) for the video list, next to build the
 * activity a screen started, and waitFor to poll a Callable. One test queues three downloads at a
 * limited speed and cancels the third; one pauses, steps and seeks the player and feeds it GPS
 * lines; one checks that delete and download with nothing new only show a hint.
 */
package com.evvalia.activity.device;

import static com.evvalia.activity.device.DeviceFileScreensTest.clickItem;
import static com.evvalia.activity.device.DeviceFileScreensTest.item;
import static com.evvalia.activity.device.DeviceFileScreensTest.next;
import static com.evvalia.activity.device.DeviceFileScreensTest.videos;
import static com.evvalia.activity.device.DeviceFileScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.SeekBar;

import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.DownloadTask;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Rules under the camera's file screens: the download queue, the player's steps and the checks
 * made before deleting or downloading.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFileRulesTest {

	@Before
	public void joinTheCamera() throws Exception {
		DeviceFileScreensTest.join();
	}

	@After
	public void leaveTheCamera() {
		DeviceFileScreensTest.leave();
	}

	@Test
	public void cancellingAQueuedDownloadDropsOnlyThatOne() throws Exception {
		// limitSpeed(1024 * 1024) slows the transfers, so the third task is still waiting when its
		// row's delete button is clicked.
		DeviceFileScreensTest.limitSpeed(1024 * 1024);
		final DeviceVideoActivity videos = videos(0, 3);
		// Edit, select all, then download: all three videos join one queue and the download screen
		// opens with three rows.
		videos.findViewById(R.id.btn_edit).performClick();
		videos.findViewById(R.id.btn_select_all).performClick();
		videos.findViewById(R.id.btn_upload).performClick();
		final DeviceFileDownloadActivity downloads = next(videos, DeviceFileDownloadActivity.class);
		assertEquals(3, downloads.adapter.getCount());

		// The task is read before the click, because afterwards the adapter no longer holds it.
		DownloadTask cancelled = (DownloadTask) downloads.adapter.getItem(2);
		AbsListView rows = (AbsListView) downloads.findViewById(R.id.download_list);
		rows.getChildAt(2).findViewById(R.id.adapter_device_download_file_delete_button).performClick();
		waitFor("the row gone", new Callable<Boolean>() {
			public Boolean call() {
				return downloads.adapter.getCount() == 2;
			}
		});
		// The cancelled task must leave both the download manager's list and the adapter, not just
		// the row.
		assertFalse(downloads.downloadTask.getTaskList().contains(cancelled));
		assertFalse(downloads.adapter.getItems().contains(cancelled));

		waitFor("the others downloaded", new Callable<Boolean>() {
			public Boolean call() {
				return !downloads.downloadTask.isRunning();
			}
		});
		// After the queue stops, every video except the cancelled one has a file in the app's
		// video path, named with .avi replaced by .mp4.
		String sdcard = AppFileManager.getInstance().getVideoPath();
		for (int i = 0; i < 3; i++) {
			String name = item(videos, i).file.fileName;
			assertEquals(name, !name.equals(cancelled.file.fileName), new File(sdcard, name.replace(".avi", ".mp4")).isFile());
		}
	}

	@Test
	public void playerStepsATenthAndSeeksWithinTheVideo() throws Exception {
		DeviceVideoActivity videos = videos(0, 3);
		clickItem((AbsListView) videos.findViewById(R.id.gv_video), 0);
		final DevicePlayVideoActivity player = next(videos, DevicePlayVideoActivity.class);
		// The texture callback is called by hand with a 1080 × 608 surface, which starts playback.
		player.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
		waitFor("playback", new Callable<Boolean>() {
			public Boolean call() {
				return player.player.getCurrentPosition() > 0;
			}
		});
		player.findViewById(R.id.playinfo_pause_btn).performClick();
		long duration = player.player.getDuration();
		// Paused soon after starting, the position is still under a tenth of the duration.
		assertTrue(player.player.getCurrentPosition() < duration / 10);

		// change_play rewinds to 0; each prv_btn click then moves a tenth forward, so two clicks
		// reach duration / 5 (12000 ms of 60000) and ten more stop at the duration instead of
		// going past it.
		player.findViewById(R.id.playinfo_change_play).performClick();
		assertEquals(0, player.player.getCurrentPosition());
		player.findViewById(R.id.playinfo_prv_btn).performClick();
		player.findViewById(R.id.playinfo_prv_btn).performClick();
		assertEquals(duration / 5, player.player.getCurrentPosition());
		for (int i = 0; i < 10; i++) {
			player.findViewById(R.id.playinfo_prv_btn).performClick();
		}
		assertEquals(duration, player.player.getCurrentPosition());

		SeekBar bar = (SeekBar) player.findViewById(R.id.playinfo_playtime_seekbar);
		// A touch a quarter of the way along the bar sets progress between 0 and 50, and the
		// player seeks to duration × progress / max; for example, progress 25 of 100 on 60000 ms
		// gives 15000.
		float x = bar.getWidth() / 4f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
		assertTrue(bar.getProgress() > 0 && bar.getProgress() < 50);
		assertEquals(duration * bar.getProgress() / bar.getMax(), player.player.getCurrentPosition());

		// Each step starts a new piece of the GPS track; past ten pieces the track starts over,
		// and the next fix still finds a piece to join.
		String fix = "$GPRMC,083559.00,A,2428.7880,N,11805.3640,E,0.004,77.52,091202,,,A*57";
		// Eleven steps with one fix each go once past the ten-piece limit, and the fix fed after
		// the loop joins the track after it has started over.
		for (int i = 0; i < 11; i++) {
			player.findViewById(R.id.playinfo_prv_btn).performClick();
			player.onSubtitleCallback(0, fix);
		}
		player.onSubtitleCallback(0, fix);
	}

	@Test
	public void deleteAndDownloadWithNothingNewOnlyTellWhy() throws Exception {
		final DeviceVideoActivity videos = videos(0, 3);
		// In edit mode with nothing picked, delete shows the set_number toast and opens no
		// NormalDialog.
		videos.findViewById(R.id.btn_edit).performClick();
		videos.findViewById(R.id.btn_delete).performClick();
		assertEquals(videos.getString(R.string.set_number), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof NormalDialog);

		// Download with nothing new shows app_video_load_error, keeps all three rows and leaves
		// the download manager with no current task and an empty queue.
		videos.findViewById(R.id.btn_upload).performClick();
		waitFor("the hint", new Callable<Boolean>() {
			public Boolean call() {
				return videos.getString(R.string.app_video_load_error).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(3, videos.videoAdapter.getCount());
		assertNull(CarDeviceManager.getInstance().getDownloadManager().getCurrentTask());
		assertTrue(CarDeviceManager.getInstance().getDownloadManager().getTaskList().isEmpty());
	}
}

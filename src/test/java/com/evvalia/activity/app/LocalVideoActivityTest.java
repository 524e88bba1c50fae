/*
 * Drives LocalVideoActivity under Robolectric on mounted storage holding two videos. It checks the
 * list with its first frames, playback in LocalPlayVideoActivity, a camera recording joining the
 * list, deletion, and sharing through the community server. openOnTwoVideos builds the activity
 * and lays out the grid before every test. Tests that share first log in with logIn, which starts
 * ServerStandIn; stopServer shuts it down after each test. Work that finishes later is awaited
 * with LocalMedia.waitFor, and each video is recognised by its frame colour.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvalia.net.ShareManager;
import com.evvalia.standin.ServerStandIn;
import com.evvalia.tools.tviews.NormalDialog;
import com.evvalia.tools.util.FormatUtils;
import com.evvalia.xiangpai.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The video list shows the videos of the app's folder, newest first, with their first frames; a
 * tap plays one, and in select mode the chosen ones are deleted or one is shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalVideoActivityTest {

	private File older;
	private File newer;
	private LocalVideoActivity activity;
	private GridView grid;

	/**
	 * The second argument is the size shown in the list, as the assertion of formatSize(5000) on
	 * cell 0 confirms. The expected order follows the third argument, largest first.
	 */
	@Before
	public void openOnTwoVideos() throws Exception {
		LocalMedia.mountStorage();
		older = LocalMedia.putVideo("20240301080000.mp4", 3000, 1000000L, Color.RED);
		newer = LocalMedia.putVideo("20240302080000.mp4", 5000, 2000000L, Color.GREEN);
		activity = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
		grid = (GridView) activity.findViewById(R.id.video_grid_view);
		LocalMedia.layout(grid);
	}

	/**
	 * Runs after every test, including those that never called logIn.
	 */
	@After
	public void stopServer() {
		ServerStandIn.stop();
	}

	@Test
	public void listsTheVideosNewestFirstWithTheirFirstFrames() throws Exception {
		assertEquals(2, grid.getChildCount());
		assertEquals("20240302080000.mp4", text(0, R.id.name_text));
		assertEquals(FormatUtils.formatSize(5000), text(0, R.id.size_text));
		assertEquals("20240301080000.mp4", text(1, R.id.name_text));
		// In list mode each cell shows its play icon, and the select icon stays hidden until edit
		// mode.
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.play_icon).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.select_icon).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.empty_image_text).getVisibility());
		// First frames are drawn later, so this polls for green in cell 0 and red in cell 1.
		LocalMedia.waitFor("the first frames", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				return LocalMedia.sameColor(Color.GREEN, LocalMedia.colorShown(thumbnail(0)))
						&& LocalMedia.sameColor(Color.RED, LocalMedia.colorShown(thumbnail(1)));
			}
		});
	}

	/**
	 * This test alone overrides the class's NATIVE graphics mode.
	 */
	@Test
	// The player's native library loads into one Robolectric sandbox only, and the other screens
	// that use it run in the legacy graphics one.
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void playsATappedVideo() throws Exception {
		// ShadowMediaPlayer needs media info registered for a data source before it can play it.
		// The 12000 here is the duration asserted at the end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(older.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(12000, 0));
		// Cell 1 is the older video, whose title the player must show.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		final LocalPlayVideoActivity player = Robolectric.buildActivity(LocalPlayVideoActivity.class, intent).setup().get();

		// The window's surface: the host has none of its own.
		player.player.setSurface(new Surface(new SurfaceTexture(0)));
		SurfaceView video = (SurfaceView) player.findViewById(R.id.local_video);
		SurfaceHolder holder = video.getHolder();
		// The fake surface holder records callbacks without calling them, so surfaceCreated is
		// sent to each one by hand, which lets the player start.
		for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		LocalMedia.waitFor("the video to play", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				return player.player.isPlaying();
			}
		});
		assertEquals(12000, player.player.getDuration());
		assertEquals("20240301080000.mp4", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
	}

	@Test
	public void aRecordedVideoJoinsTheListOnce() throws Exception {
		// A fresh screen built through a controller, so that it can be paused and resumed around
		// the camera's result.
		ActivityController<LocalVideoActivity> controller = Robolectric.buildActivity(LocalVideoActivity.class).setup();
		LocalVideoActivity screen = controller.get();
		screen.findViewById(R.id.nav_add_button).performClick();
		VideoClipActivityTest.clickSheetItem(screen.getString(R.string.native_video_game));
		// The capture is started for a result, and its intent names the output file in
		// EXTRA_OUTPUT.
		Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
		// The camera writes the recording where it is asked to, and the list comes back.
		File recording = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// 4000 zero bytes at the path the screen chose stand in for the recording.
		Files.write(recording.toPath(), new byte[4000]);
		// Pausing, delivering the result and resuming follow the order Android uses when the
		// camera returns to the screen.
		controller.pause();
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		controller.resume();

		final GridView list = (GridView) screen.findViewById(R.id.video_grid_view);
		LocalMedia.waitFor("the recording in the list", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				LocalMedia.layout(list);
				// The wait accepts three or more cells, then the assertion demands exactly three,
				// so a recording listed twice fails the test.
				return list.getChildCount() >= 3;
			}
		});
		assertEquals(3, list.getChildCount());
	}

	@Test
	public void deletesTheSelectedVideo() throws Exception {
		// Edit mode shows the bottom bar and the select icons.
		activity.findViewById(R.id.nav_edit_button).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar).getVisibility());
		// Cell 0 is the newer video; only it is selected and deleted.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(grid.getChildAt(0).findViewById(R.id.select_icon).isSelected());

		activity.findViewById(R.id.catched_delete_button).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof NormalDialog && confirm.isShowing());
		confirm.findViewById(R.id.normal_dialog_ok_button).performClick();

		LocalMedia.waitFor("the deletion", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				LocalMedia.layout(grid);
				return grid.getChildCount() == 1;
			}
		});
		// The older video remains, both in the list and on disk.
		assertEquals("20240301080000.mp4", text(0, R.id.name_text));
		assertFalse(newer.exists());
		assertTrue(older.exists());
	}

	@Test
	public void sharesTheSelectedVideoThroughTheCommunity() throws Exception {
		// Sharing goes through the community server, so a logged-in session is needed first.
		logIn();
		// getShared accumulates, so only growth past this count counts as this test's share.
		final int sharedBefore = ShareSDK.getShared().size();
		activity.findViewById(R.id.nav_edit_button).performClick();
		// Cell 1 is the older video.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		activity.findViewById(R.id.catched_share_button).performClick();

		// Picking WeChat first puts the video on the community server, then shares its page.
		PlatformListFakeActivity.getShowing().choose(Wechat.NAME);
		// The upload and the share finish later, so this polls until a new share is recorded.
		LocalMedia.waitFor("the share", new LocalMedia.Condition() {
			@Override
			public boolean holds() {
				return ShareSDK.getShared().size() > sharedBefore;
			}
		});
		List<Platform> shared = ShareSDK.getShared();
		Platform platform = shared.get(shared.size() - 1);
		assertEquals(Wechat.NAME, platform.getName());
		// The shared link must point at the server's /sns/p/ path; the message shows the actual
		// URL on failure.
		assertTrue(platform.getShareParams().getUrl(), platform.getShareParams().getUrl().startsWith("http://" + ServerStandIn.host() + "/sns/p/"));
	}

	@Test
	public void aVideoOver20MBIsNotShared() throws Exception {
		logIn();
		// One byte over 20 MiB: 20 × 1024 × 1024 + 1 = 20,971,521 bytes. refreshVideoList rereads
		// the folder, and the new video is expected at cell 0.
		LocalMedia.putVideo("20240303080000.mp4", 20 * 1024 * 1024 + 1, 3000000L, Color.BLUE);
		activity.refreshVideoList();
		LocalMedia.layout(grid);
		final int sharedBefore = ShareSDK.getShared().size();
		activity.findViewById(R.id.nav_edit_button).performClick();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		activity.findViewById(R.id.catched_share_button).performClick();
		PlatformListFakeActivity.getShowing().choose(Wechat.NAME);

		// The size check refuses the video before anything is shared, so the share count stays the
		// same.
		assertEquals("The video is larger than 20 MB", ShadowToast.getTextOfLatestToast());
		assertEquals(sharedBefore, ShareSDK.getShared().size());
	}

	private static void logIn() throws Exception {
		ServerStandIn.start();
		ServerStandIn.addUser("13800000000", "secret", "ann");
		// login returns 0 on success.
		assertEquals(0, ShareManager.login("13800000000", "secret"));
	}

	/**
	 * Reads the text of one cell; valid only after the grid has been laid out.
	 */
	private String text(int cell, int id) {
		return ((TextView) grid.getChildAt(cell).findViewById(id)).getText().toString();
	}

	private ImageView thumbnail(int cell) {
		return (ImageView) grid.getChildAt(cell).findViewById(R.id.thumbnail);
	}
}

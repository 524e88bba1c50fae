package com.evvalia.activity.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalia.database.DatabaseHelper;
import com.evvalia.database.DownFile;
import com.evvalia.adapter.file.holder.VideoItemHolder;
import com.evvalia.adapter.file.model.RemoteFileItem;
import com.evvalia.adapter.file.model.SelectableFileItem;
import com.evvalia.manager.app_file.AppFileManager;
import com.evvalia.manager.cardevice.CarDeviceManager;
import com.evvalia.manager.network.ApWifiManager;
import com.evvalia.standin.CameraStandIn;
import com.evvalia.xiangpai.R;
import com.cyvetec.sdk.CbbFile;
import com.cyvetec.sdk.DownloadTask;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The camera's file screens against the stand-in camera (its FTP card: NORMAL, EVENT, MANUAL,
 * THUMB), joined as the program joins them: the folder list opens the video and photo grids,
 * whose taps and buttons open the player, the photo viewer and the download list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFileScreensTest {
	/**
	 * Set by join for each test; the tests read its root folder to compare the card's files with
	 * what the phone received or deleted.
	 */
	static CameraStandIn camera;
	/**
	 * Holds only activities built through open, so back works only on those; leave clears it so
	 * controllers from one test do not reach the next.
	 */
	static final Map<Activity, ActivityController<?>> screens = new HashMap<Activity, ActivityController<?>>();

	@Before
	public void joinTheCamera() throws Exception {
		join();
	}

	@After
	public void leaveTheCamera() {
		leave();
	}

	static void join() throws Exception {
		camera = CameraStandIn.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppFileManager.init(RuntimeEnvironment.getApplication());
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// The fake connection info is set on the shadow WifiManager, which is where the app reads
		// the current network; the availability check below depends on it.
		shadowOf(wifi).setSSID("XPLORE_C1");
		shadowOf(wifi).setBSSID("54:e4:bd:00:00:01");
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.15.2"));
		WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifiManager).setConnectionInfo(wifi);
		// the camera tab finds the camera on the Wi-Fi
		assertTrue(ApWifiManager.getInstance().getActiveDevice().isAvailableDevice());
	}

	static void leave() {
		screens.clear();
		CarDeviceManager.release();
		CameraStandIn.stop();
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Deadline of 20 seconds from the first call.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling runs the callbacks the background threads have posted to the main thread, so
			// the condition sees their results; during the 20 ms sleep those threads keep working.
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked before the deadline, so a condition that already holds
			// returns at once; the first failed check after 20 s throws an AssertionError that
			// names what was awaited.
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out: " + what);
			}
			Thread.sleep(20);
		}
	}

	/**
	 * The camera sends at most bytesPerSecond, as over its Wi-Fi, so that a download lasts long
	 * enough for its screen to follow it. Sessions opened afterwards get the limit.
	 */
	static void limitSpeed(int bytesPerSecond) throws Exception {
		Field ftp = CameraStandIn.class.getDeclaredField("ftp");
		ftp.setAccessible(true);
		UserManager users = ((DefaultFtpServer) ftp.get(camera)).getServerContext().getUserManager();
		// Copies the existing root user, so its other authorities stay, then adds a rate
		// permission whose first argument caps the download rate; for example, 1024 * 1024 caps it
		// at 1 MiB per second.
		BaseUser user = new BaseUser(users.getUserByName("root"));
		List<Authority> authorities = new ArrayList<Authority>(user.getAuthorities());
		authorities.add(new TransferRatePermission(bytesPerSecond, 0));
		user.setAuthorities(authorities);
		users.save(user);
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs the activity through create, start and resume before it is returned; a null
		// intent lets Robolectric supply a default one.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screens.put(controller.get(), controller);
		return controller.get();
	}

	/** The screen is left and comes back, as when the screen it opened is closed. */
	static void back(Activity activity) {
		// Throws NullPointerException for an activity that was not built through open, because the
		// map has no controller for it.
		screens.get(activity).pause().stop().restart().start().resume();
	}

	/** The screen the activity started last, opened with its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// A final copy, so that the anonymous Callable can read it.
		final Activity activity = from;
		waitFor("start of " + type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued; the call below then takes it off the queue, so a
				// second next on the same screen waits for a new start.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails fast when the screen started something other than the expected type, before any
		// activity is built from the intent.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** The video grid of the folder row the folder list opens. */
	static DeviceVideoActivity videos(int row, final int count) throws Exception {
		DeviceFileActivity folders = open(DeviceFileActivity.class, null);
		// Rows 0 to 2 of the folder list open the NORMAL, EVENT and MANUAL video folders, as the
		// first test asserts; row 3 opens the photos.
		AbsListView list = (AbsListView) folders.findViewById(R.id.media_list);
		// Passes the visible child at that index as the clicked view, and the row number as both
		// position and id.
		list.performItemClick(list.getChildAt(row), row, row);
		final DeviceVideoActivity videos = next(folders, DeviceVideoActivity.class);
		waitFor(count + " videos", new Callable<Boolean>() {
			public Boolean call() {
				// Both parts must hold: the count can already match while the loading dialog is
				// still up and the grid is not yet settled.
				return videos.videoAdapter.getCount() == count && !videos.loadingDialog.isShowing();
			}
		});
		return videos;
	}

	static SelectableFileItem item(DeviceVideoActivity videos, int position) {
		// Video grid items are SelectableFileItem; the cast throws ClassCastException for any
		// other item type.
		return (SelectableFileItem) videos.videoAdapter.getItem(position);
	}

	static void clickItem(AbsListView grid, int position) {
		// The child at that index is that position's view only while the first item is the top
		// visible child, which holds for the small grids here.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void listsTheCamerasVideosAndPhotosByFolderWithThumbnails() throws Exception {
		String[] folders = { CbbFile.PATH_NORMAL, CbbFile.PATH_EVENT, CbbFile.PATH_MANUAL };
		// Expected number of videos in each folder, in the same order as the folders.
		int[] counts = { 3, 2, 1 };
		for (int row = 0; row < folders.length; row++) {
			final DeviceVideoActivity videos = videos(row, counts[row]);
			for (int i = 0; i < counts[row]; i++) {
				assertEquals(folders[row], item(videos, i).file.ftpPath);
			}
			final AbsListView grid = (AbsListView) videos.findViewById(R.id.gv_video);
			// A video's thumbnail shares its name, with .avi swapped for .jpg, and lives in the
			// card's THUMB folder; for example, a.avi is expected as SD/THUMB/a.jpg and is cached
			// under the same name.
			String thumb = item(videos, 0).file.fileName.replace(".avi", ".jpg");
			final File source = new File(camera.getRoot(), "SD/THUMB/" + thumb);
			final File cached = new File(AppFileManager.getInstance().getDeviceVideoDir(), thumb);
			// a failed first pass (thumbnail not yet fetched) sets an empty BitmapDrawable
			waitFor("thumbnails", new Callable<Boolean>() {
				public Boolean call() {
					for (int i = 0; i < grid.getChildCount(); i++) {
						Drawable shown = ((VideoItemHolder) grid.getChildAt(i).getTag()).thumb.getDrawable();
						// Any visible cell that still holds no bitmap keeps the wait going.
						if (!(shown instanceof BitmapDrawable) || ((BitmapDrawable) shown).getBitmap() == null) {
							return false;
						}
					}
					// Equal lengths show that the cached copy is complete; the byte comparison
					// after the wait then checks its content.
					return grid.getChildCount() > 0 && cached.length() == source.length();
				}
			});
			assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(cached.toPath()));
			// Each folder's grid is closed before the next folder is opened from a fresh folder
			// list.
			videos.finish();
		}

		DeviceFileActivity list = open(DeviceFileActivity.class, null);
		AbsListView rows = (AbsListView) list.findViewById(R.id.media_list);
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		final DevicePhotoActivity photos = next(list, DevicePhotoActivity.class);
		// a photo's thumbnail is decoded from the camera's file, fetched into the thumbnail cache
		final File cache = AppFileManager.getInstance().getDeviceVideoDir();
		waitFor("photos with their files", new Callable<Boolean>() {
			public Boolean call() {
				if (photos.photoAdapter.getCount() != 2) {
					return false;
				}
				for (int i = 0; i < 2; i++) {
					CbbFile photo = ((RemoteFileItem) photos.photoAdapter.getItem(i)).file;
					// A photo counts as fetched once its cached file, named as on the card,
					// reaches the size the camera listed.
					if (new File(cache, photo.fileName).length() != photo.fileSize) {
						return false;
					}
				}
				return true;
			}
		});
		assertEquals(CbbFile.PATH_EVENT, ((RemoteFileItem) photos.photoAdapter.getItem(0)).file.ftpPath);
		// The empty-folder image stays hidden once photos are present.
		assertEquals(View.GONE, photos.findViewById(R.id.empty_imageview).getVisibility());
	}

	@Test
	public void downloadsTheSelectedVideosThenAllWithProgress() throws Exception {
		// At 1 MiB per second a download lasts long enough for the wait below to see a progress
		// value strictly between 0 and 100.
		limitSpeed(1024 * 1024);
		final DeviceVideoActivity videos = videos(0, 3);
		AbsListView grid = (AbsListView) videos.findViewById(R.id.gv_video);
		// Edit mode turns item taps into selection, so the tap below selects the second video
		// instead of playing it.
		videos.findViewById(R.id.btn_edit).performClick();
		clickItem(grid, 1);
		videos.findViewById(R.id.btn_upload).performClick();
		final DeviceFileDownloadActivity downloads = next(videos, DeviceFileDownloadActivity.class);
		waitFor("the download under way", new Callable<Boolean>() {
			public Boolean call() {
				return progress(downloads, 0) > 0 && progress(downloads, 0) < 100;
			}
		});
		// The downloaded file lands in the phone's video folder, named after the camera's file
		// with .avi swapped for .mp4.
		final File first = new File(AppFileManager.getInstance().getVideoPath(), item(videos, 1).file.fileName.replace(".avi", ".mp4"));
		waitFor("the selected video downloaded", new Callable<Boolean>() {
			public Boolean call() {
				// The file can appear before the task ends, so the task must also have stopped
				// running.
				return first.isFile() && !downloads.downloadTask.isRunning();
			}
		});
		assertEquals(1, downloads.adapter.getCount());
		DownloadTask task = (DownloadTask) downloads.adapter.getItem(0);
		assertEquals(item(videos, 1).file.fileName, task.file.fileName);
		// A finished task has received exactly the size the camera listed.
		assertEquals(task.file.fileSize, task.downloadedSize);
		assertEquals(100, progress(downloads, 0));
		DownFile row = DatabaseHelper.getInstance().queryDownloadByFileName(task.file.fileName);
		// The database row for the file is marked finished.
		assertEquals(DownFile.DOWNLOAD_STATE_FINISH, row.state);
		assertEquals(first.getAbsolutePath(), row.filePath);	// the converted file that stays
		downloads.finish();

		// back on the grid the downloaded one plays from the phone, so "all" fetches the others
		back(videos);
		assertNotNull(item(videos, 1).video);
		videos.findViewById(R.id.btn_select_all).performClick();
		videos.findViewById(R.id.btn_upload).performClick();
		final DeviceFileDownloadActivity all = next(videos, DeviceFileDownloadActivity.class);
		waitFor("every video downloaded", new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < 3; i++) {
					if (!new File(AppFileManager.getInstance().getVideoPath(), item(videos, i).file.fileName.replace(".avi", ".mp4")).isFile()) {
						return false;
					}
				}
				return !all.downloadTask.isRunning();
			}
		});
		for (int i = 0; i < all.adapter.getCount(); i++) {
			// No task in the second list is for the video that was already downloaded, and every
			// task that is listed reached 100.
			assertFalse(item(videos, 1).file.fileName.equals(((DownloadTask) all.adapter.getItem(i)).file.fileName));
			assertEquals(100, progress(all, i));
		}
	}

	static int progress(DeviceFileDownloadActivity downloads, int row) {
		AbsListView rows = (AbsListView) downloads.findViewById(R.id.download_list);
		// Reads the progress bar of a visible row only, so the row must be on screen; getChildAt
		// returns null for a row that is not.
		return ((ProgressBar) rows.getChildAt(row).findViewById(R.id.adapter_device_download_file_progressbar)).getProgress();
	}

	@Test
	public void deletesTheSelectedVideosFromTheCamera() throws Exception {
		final DeviceVideoActivity videos = videos(0, 3);
		AbsListView grid = (AbsListView) videos.findViewById(R.id.gv_video);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			names.add(item(videos, i).file.fileName);
		}
		videos.findViewById(R.id.btn_edit).performClick();
		// Selects the first and third videos, leaving the second one.
		clickItem(grid, 0);
		clickItem(grid, 2);
		videos.findViewById(R.id.btn_delete).performClick();
		// The delete button shows a confirmation dialog; nothing is deleted until its OK button is
		// pressed.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.normal_dialog_ok_button).performClick();
		waitFor("two videos gone", new Callable<Boolean>() {
			public Boolean call() {
				return videos.videoAdapter.getCount() == 1 && !videos.loadingDialog.isShowing();
			}
		});
		// The only remaining item is the middle video, and the card keeps that file alone.
		assertEquals(names.get(1), item(videos, 0).file.fileName);
		assertFalse(new File(camera.getRoot(), "SD/NORMAL/" + names.get(0)).exists());
		assertTrue(new File(camera.getRoot(), "SD/NORMAL/" + names.get(1)).exists());
		assertFalse(new File(camera.getRoot(), "SD/NORMAL/" + names.get(2)).exists());
	}

	@Test
	public void playsACameraVideo() throws Exception {
		// Row 2 is the MANUAL folder, which holds one video.
		DeviceVideoActivity videos = videos(2, 1);
		clickItem((AbsListView) videos.findViewById(R.id.gv_video), 0);
		final DevicePlayVideoActivity player = next(videos, DevicePlayVideoActivity.class);
		// the video view's surface comes up
		player.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 608);
		final TextView position = (TextView) player.findViewById(R.id.playinfo_begin_time_label);
		waitFor("playback past a second", new Callable<Boolean>() {
			public Boolean call() {
				// The label is compared as text, which orders correctly for fixed-width mm:ss
				// values; for example, "00:02" is at or past "00:01" while "00:00" is not.
				return position.getText().toString().compareTo("00:01") >= 0;
			}
		});
		assertEquals(item(videos, 0).file.fileShowName, ((TextView) player.findViewById(R.id.playinfo_filename_text_view)).getText().toString());
		assertEquals("01:00", ((TextView) player.findViewById(R.id.playinfo_end_time_label)).getText().toString());
		assertTrue(player.player.isPlaying());

		// The pause button toggles playback, so two presses leave it playing again.
		player.findViewById(R.id.playinfo_pause_btn).performClick();
		assertFalse(player.player.isPlaying());
		player.findViewById(R.id.playinfo_pause_btn).performClick();
		assertTrue(player.player.isPlaying());
		player.findViewById(R.id.playinfo_back_btn).performClick();
		waitFor("the player closed", new Callable<Boolean>() {
			public Boolean call() {
				return player.isFinishing();
			}
		});
		// Leaving through the back button closes the open file.
		assertFalse(player.player.isCurrentOpenFile());
	}

	@Test
	public void showsACameraPhotoAndSavesIt() throws Exception {
		DeviceFileActivity list = open(DeviceFileActivity.class, null);
		AbsListView rows = (AbsListView) list.findViewById(R.id.media_list);
		// Row 3 of the folder list opens the photo grid.
		rows.performItemClick(rows.getChildAt(3), 3, 3);
		final DevicePhotoActivity photos = next(list, DevicePhotoActivity.class);
		waitFor("photos", new Callable<Boolean>() {
			public Boolean call() {
				return ((AbsListView) photos.findViewById(R.id.photo_gridview)).getChildCount() == 2;
			}
		});
		// Opens the second of the two photos.
		clickItem((AbsListView) photos.findViewById(R.id.photo_gridview), 1);
		final DeviceShowPhotoActivity viewer = next(photos, DeviceShowPhotoActivity.class);
		waitFor("the photo", new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) viewer.findViewById(R.id.photo_view)).getDrawable() != null;
			}
		});
		CbbFile photo = ((RemoteFileItem) photos.photoAdapter.getItem(1)).file;
		assertEquals(photo.fileShowName, ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
		// The loading spinner is hidden once the photo is shown.
		assertEquals(View.GONE, viewer.findViewById(R.id.progressBar).getVisibility());

		final File album = new File(AppFileManager.getInstance().getPhotoPath());
		viewer.findViewById(R.id.btn_export).performClick();
		waitFor("the photo saved", new Callable<Boolean>() {
			public Boolean call() {
				File[] saved = album.listFiles();
				// Exactly one file in the phone's photo album means the export wrote a single
				// file.
				return saved != null && saved.length == 1;
			}
		});
		// The saved photo must equal, byte for byte, the card's THUMB file named from the photo's
		// name with any .avi swapped for .jpg.
		byte[] thumb = Files.readAllBytes(new File(camera.getRoot(), "SD/THUMB/" + photo.fileName.replace(".avi", ".jpg")).toPath());
		assertArrayEquals(thumb, Files.readAllBytes(album.listFiles()[0].toPath()));
	}
}

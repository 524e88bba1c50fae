/*
 * Feeds LocalVideoMapActivity a list of videos with locations and checks the markers, the player
 * started by a tap, and the thinning of long routes. The helper video writes a small file, caches
 * a bitmap under its path and returns an AppVideo that places it on the map. MapScreens fixes the
 * zoom before the map opens, waits for the markers and taps one.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.evvalia.manager.app_file.AppVideo;
import com.evvalia.manager.map.TLocation;
import com.evvalia.tools.BitmapCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Local videos are shown on the map where they were recorded, grouped when close together, and a
 * tap on a group plays its videos from the first.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoMapActivityTest {
	/**
	 * Each test gets a new folder, which is removed afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The 4096-byte file and the bitmap cached under its absolute path are enough for the map to
	 * draw the video; the location decides where its marker goes.
	 */
	private AppVideo video(String name, double latitude, double longitude) throws Exception {
		File file = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[4096]);
		out.close();
		// the thumbnail the video list made for it
		BitmapCache.put(file.getAbsolutePath(), Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
		AppVideo video = new AppVideo();
		video.fileName = name;
		video.filePath = file.getAbsolutePath();
		video.location = new TLocation(latitude, longitude);
		return video;
	}

	@Test
	public void videosAreGroupedOnTheMapAndATapPlaysThem() throws Exception {
		ArrayList<AppVideo> videos = new ArrayList<AppVideo>();
		// The first two points are about 0.0002° apart and the third about 0.03° away, so at zoom
		// 16 two groups are expected.
		videos.add(video("drive1.mp4", 24.4800, 118.0900));
		videos.add(video("drive2.mp4", 24.4802, 118.0903));
		videos.add(video("hills.mp4", 24.5100, 118.1200));
		// Set before the activity is built, because grouping depends on the zoom.
		MapScreens.leftAtZoom(16);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoMapActivity.class);
		// The map reads its videos from this extra.
		intent.putParcelableArrayListExtra("MAP_FILE_LIST", videos);
		LocalVideoMapActivity activity = Robolectric.buildActivity(LocalVideoMapActivity.class, intent).setup().get();

		List<Marker> markers = MapScreens.settledMarkers(activity);
		assertEquals(2, markers.size());

		// The first marker is expected to be the pair of drive videos; the player gets both, and
		// position 0 starts with drive1.mp4.
		MapScreens.tap(activity, markers.get(0));
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocalPlayVideoActivity.class.getName(), player.getComponent().getClassName());
		ArrayList<AppVideo> played = player.getParcelableArrayListExtra("app_file_play_video_list");
		assertEquals(2, played.size());
		assertEquals("drive1.mp4", played.get(0).fileName);
		assertEquals(0, player.getIntExtra("app_file_play_video_POSITION", -1));
	}

	@Test
	public void aLongTrackIsDrawnThinnedToTwoThousandPoints() throws Exception {
		LocalVideoMapActivity activity = Robolectric.buildActivity(LocalVideoMapActivity.class).setup().get();
		List<TLocation> track = new ArrayList<TLocation>();
		// 3000 points spaced 0.00001° apart in latitude, more than the 2000 that are drawn.
		for (int i = 0; i < 3000; i++) {
			track.add(new TLocation(24.48 + i * 0.00001, 118.09));
		}
		activity.mapManager.addRoute(track);
		int drawn = 0;
		// If the map held several polylines, the last one's count would win.
		for (Overlay overlay : MapScreens.mapView(activity).getMap().getOverlays()) {
			if (overlay instanceof Polyline) {
				drawn = ((Polyline) overlay).getPoints().size();
			}
		}
		assertEquals(2000, drawn);
	}
}

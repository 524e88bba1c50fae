/*
 * Builds photos with map positions in a temporary folder, hands them to the photo map screen in
 * its intent, and reads the markers once the screen's grouping has settled. The stored zoom of 16
 * keeps nearby and distant photos apart; the second test then zooms out to 11 to merge groups, and
 * puts a photo with no position in the lower left corner. By the assertions, markers come in the
 * photos' order and each group's marker sits at its first photo's position.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.baidu.mapapi.map.Marker;
import com.evvalia.manager.app_file.AppPhoto;
import com.evvalia.manager.map.TLocation;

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
 * Local photos are shown on the map where they were taken, photos taken close together as one
 * marker, and a tap on a marker opens its photos.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPhotoMapActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes a small single-colour JPEG into the test's folder and describes it as an AppPhoto
	 * with that name, path and position.
	 */
	private AppPhoto photo(String name, double latitude, double longitude) throws Exception {
		File file = folder.newFile(name);
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(40, 120, 200));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		AppPhoto photo = new AppPhoto();
		photo.fileName = name;
		photo.filePath = file.getAbsolutePath();
		photo.location = new TLocation(latitude, longitude);
		return photo;
	}

	@Test
	public void photosAreGroupedOnTheMapAndATapOpensThem() throws Exception {
		ArrayList<AppPhoto> photos = new ArrayList<AppPhoto>();
		photos.add(photo("harbour1.jpg", 24.4800, 118.0900));
		photos.add(photo("hills.jpg", 24.5100, 118.1200));
		// harbour2 is about 0.0003 degrees from harbour1 and hills about 0.03 degrees away, so at
		// zoom 16 the two harbour photos share one marker at harbour1's latitude and hills gets
		// its own.
		photos.add(photo("harbour2.jpg", 24.4803, 118.0902));
		MapScreens.leftAtZoom(16);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPhotoMapActivity.class);
		intent.putParcelableArrayListExtra("MAP_FILE_LIST", photos);
		LocalPhotoMapActivity activity = Robolectric.buildActivity(LocalPhotoMapActivity.class, intent).setup().get();

		List<Marker> markers = MapScreens.settledMarkers(activity);
		assertEquals(2, markers.size());
		assertEquals(24.4800, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(24.5100, markers.get(1).getPosition().latitude, 1e-9);

		MapScreens.tap(activity, markers.get(0));
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppShowPhotoActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer receives the tapped group's photos in a bundle, in the order they were passed
		// in.
		ArrayList<AppPhoto> shown = viewer.getBundleExtra("intent_bundle").getParcelableArrayList("app_file_show_photo_list");
		assertEquals(2, shown.size());
		assertEquals("harbour1.jpg", shown.get(0).fileName);
		assertEquals("harbour2.jpg", shown.get(1).fileName);
	}

	@Test
	public void aPhotoWithoutPositionGoesToTheCornerAndZoomingOutMergesGroups() throws Exception {
		ArrayList<AppPhoto> photos = new ArrayList<AppPhoto>();
		photos.add(photo("harbour.jpg", 24.4800, 118.0900));
		photos.add(photo("hills.jpg", 24.5100, 118.1200));
		AppPhoto indoors = photo("indoors.jpg", 0, 0);
		indoors.location = null;
		photos.add(indoors);
		MapScreens.leftAtZoom(16);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalPhotoMapActivity.class);
		intent.putParcelableArrayListExtra("MAP_FILE_LIST", photos);
		LocalPhotoMapActivity activity = Robolectric.buildActivity(LocalPhotoMapActivity.class, intent).setup().get();

		List<Marker> markers = MapScreens.settledMarkers(activity);
		assertEquals(3, markers.size());
		Point corner = MapScreens.mapView(activity).getMap().getProjection().toScreenLocation(markers.get(2).getPosition());
		// With a density of 2, for example, half is 80 pixels, so the corner marker should sit 80
		// pixels from the left edge and 80 above the container's bottom, within one pixel.
		int half = Math.round(40 * activity.getResources().getDisplayMetrics().density);
		assertEquals(half, corner.x, 1);
		assertEquals(activity.mapContainer.getHeight() - half, corner.y, 1);

		activity.mapManager.setZoom(11);
		markers = MapScreens.settledMarkers(activity);
		assertEquals(2, markers.size());
		assertEquals(24.4800, markers.get(0).getPosition().latitude, 1e-9);
	}
}

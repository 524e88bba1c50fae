/*
 * Sets the phone's position and the places around it through static hooks on LocationClient and
 * GeoCoder, opens the selector, and runs the main looper so the position and the places reach its
 * list. tearDown clears both hooks so they do not carry into the next test.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.evvalia.xiangpai.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The location selector finds the phone's position, lists the places near it (nearest first)
 * and returns the one the user picks.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSelectorActivityTest {

	@After
	public void tearDown() {
		LocationClient.setLocation(null);
		GeoCoder.clearPlaces();
	}

	@Test
	public void nearbyPlacesAreListedAndTheChosenOneIsReturned() {
		LocationClient.setLocation(new double[] { 24.4900, 118.1800 });
		GeoCoder.addPlace("Harbour Museum", 24.4960, 118.1800);
		GeoCoder.addPlace("Software Park", 24.4905, 118.1805);
		// From the position, Software Park is tens of metres off, Harbour Museum about 0.006
		// degrees north (roughly 670 m) and Airport over 0.05 degrees away in both directions;
		// only the first two are listed, nearest first.
		GeoCoder.addPlace("Airport", 24.5440, 118.1280);

		LocationSelectorActivity activity = Robolectric.buildActivity(LocationSelectorActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) activity.findViewById(R.id.location_list_view);
		assertEquals(2, list.getAdapter().getCount());
		TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title_text);
		assertEquals("Harbour Museum", second.getText().toString());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("Harbour Museum", result.getStringExtra("my_location_string"));
		// The returned coordinates are the phone's position, not the chosen place's, while the
		// text is the chosen place's name.
		assertEquals(24.4900, result.getDoubleExtra("my_location_latitude", 0), 1e-9);
		assertEquals(118.1800, result.getDoubleExtra("my_location_longitude", 0), 1e-9);
	}

	@Test
	public void noPlaceNearbyIsReported() {
		LocationClient.setLocation(new double[] { 24.4900, 118.1800 });
		// With only Airport, which is left out of the list, nothing is nearby, so the list stays
		// empty and the location error is toasted.
		GeoCoder.addPlace("Airport", 24.5440, 118.1280);

		LocationSelectorActivity activity = Robolectric.buildActivity(LocationSelectorActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, ((ListView) activity.findViewById(R.id.location_list_view)).getAdapter().getCount());
		assertEquals(activity.getString(R.string.location_error), ShadowToast.getTextOfLatestToast());
	}
}

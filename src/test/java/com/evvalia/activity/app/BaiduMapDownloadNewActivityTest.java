/*
 * Drives the offline map screen through one long scenario on the main looper: the hot city list
 * and the downloaded list are filled at start, a search by name fills the search list, and the
 * download buttons on the search and hot lists add cities to the download tab. Progress is read
 * after fixed runs of simulated time, so each asserted percentage depends on how many 200 ms steps
 * have passed since that download began. The helpers read rows straight from each list's adapter,
 * so none of the lists has to be laid out first.
 */
package com.evvalia.activity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.xiangpai.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The offline map screen: all cities are listed, one is searched (an empty search is refused) and
 * downloaded with its progress shown among the downloaded, another is queued and updated from its
 * row, and a map is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapDownloadNewActivityTest {

	/**
	 * A null convert view makes the adapter build a fresh row from its current data, so a row read
	 * after a change never shows a recycled view's old text.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/**
	 * Advances the main looper's clock by 200 ms per step and runs whatever became due; three
	 * steps are 600 ms.
	 */
	private static void steps(int count) {
		for (int i = 0; i < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	@Test
	public void citiesAreListedSearchedDownloadedUpdatedAndDeleted() throws Exception {
		ActivityController<BaiduMapDownloadNewActivity> controller = Robolectric.buildActivity(BaiduMapDownloadNewActivity.class).setup();
		BaiduMapDownloadNewActivity activity = controller.get();

		assertEquals(12, ((ListView) activity.findViewById(R.id.downloaded_list)).getAdapter().getCount());
		ListView hot = (ListView) activity.findViewById(R.id.hot_city_list);
		assertEquals("北京市", text(hot, 0, R.id.adapter_map_search_name_textview));

		activity.findViewById(R.id.download_search_btn).performClick();
		assertEquals(activity.getString(R.string.baidu_map_city_has_no_searching_content), ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.download_input)).setText("厦门");
		activity.findViewById(R.id.download_search_btn).performClick();
		ListView results = (ListView) activity.findViewById(R.id.search_list);
		// The search result is posted back to the main looper, so the loop idles it every 10 ms
		// until the result list turns visible or 5 seconds pass; on a timeout the count assertion
		// below fails.
		for (long end = System.currentTimeMillis() + 5000; results.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("厦门市", text(results, 0, R.id.adapter_map_search_name_textview));

		row(results, 0).findViewById(R.id.adapter_map_search_download_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.findViewById(R.id.tab_download).isSelected());
		// By these assertions one step is ten percent: three steps after the tap the download
		// shows 30%.
		steps(3);
		ListView downloads = (ListView) activity.findViewById(R.id.fragment_baidu_down_lv);
		assertEquals("厦门市", text(downloads, 0, R.id.adapter_map_down_city_name));
		assertEquals("30%", text(downloads, 0, R.id.adapter_map_down_precent_textview));

		activity.findViewById(R.id.tab_all).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		hot = (ListView) activity.findViewById(R.id.hot_city_list);
		row(hot, 0).findViewById(R.id.adapter_map_search_download_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		downloads = (ListView) activity.findViewById(R.id.fragment_baidu_down_lv);
		assertEquals(2, downloads.getAdapter().getCount());
		assertEquals("北京市", text(downloads, 1, R.id.adapter_map_down_city_name));
		row(downloads, 1).findViewById(R.id.adapter_map_down_refresh_button).performClick();
		assertEquals("Start download 北京市", ShadowToast.getTextOfLatestToast());

		// Seven more steps make ten in all for the first city, so it reaches 100%; the second city
		// shows only 20% two steps later, so it gains progress only once the first is done.
		steps(7);
		assertEquals("100%", text(downloads, 0, R.id.adapter_map_down_precent_textview));
		steps(2);
		assertEquals("20%", text(downloads, 1, R.id.adapter_map_down_precent_textview));

		row(downloads, 0).findViewById(R.id.adapter_map_down_delete_button).performClick();
		// Deleting asks for confirmation in a dialog, and the list shrinks only after its OK
		// button is clicked and the looper has run.
		ShadowDialog.getLatestDialog().findViewById(R.id.normal_dialog_ok_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, downloads.getAdapter().getCount());
		assertEquals("北京市", text(downloads, 0, R.id.adapter_map_down_city_name));

		controller.pause().stop().destroy();
	}
}

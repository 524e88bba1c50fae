/*
 * Fills a list dialog with three resolution strings, shows it and taps the second row. The test
 * checks three things: the listener gets position 1, the dialog maps that position back to the
 * matching string, and the dialog is closed after the tap.
 */
package com.evvalia.tools.tviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvalia.ttools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A list dialog as the device settings screen uses it: items added as strings, a tap on a row
 * tells the listener its position, the dialog gives back that item and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectListDialogTest {

	@Test
	public void tappedRowIsHandedToTheListenerAndTheDialogCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SimpleListDialog dialog = new SimpleListDialog(activity, "Resolution");
		dialog.addItem("1920x1080");
		dialog.addItem("1280x720");
		dialog.addItem("640x480");
		// A one-element array lets the anonymous listener write its result. -1 means the listener
		// was never called.
		final int[] chosen = { -1 };
		dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chosen[0] = position;
			}
		});
		dialog.show();
		assertTrue(dialog.isShowing());
		assertEquals(3, dialog.getItemCount());

		ListView list = (ListView) dialog.findViewById(R.id.select_list_list);
		// The row is built straight from the adapter, so no layout pass is needed; its text shows
		// that position 1 holds the second item added.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("1280x720", ((TextView) row.findViewById(R.id.singline_item_textview)).getText().toString());
		// performItemClick goes through the list's click handling as a tap would, reaching the
		// dialog's handler and from there the listener.
		list.performItemClick(row, 1, list.getAdapter().getItemId(1));

		assertEquals(1, chosen[0]);
		// getItem turns the position back into the string added at that place, in the order the
		// items were added.
		assertEquals("1280x720", dialog.getItem(chosen[0]));
		assertFalse(dialog.isShowing());
	}
}

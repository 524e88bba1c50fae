/*
 * Puts a ClickableListAdapter with three text rows into a RecyclerView laid out by hand, then taps
 * and long-presses rows to check what the listeners receive. The anonymous adapter builds 50-pixel
 * rows and binds each item's text. layout measures and places the list so the rows exist, and row
 * finds a shown row by its text.
 */
package com.evvalia.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalia.holder.ListenerViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A tap or long press on a row of a ClickableListAdapter reaches the adapter's listener with the
 * row's current position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickableListAdapterTest {
	private RecyclerView list;
	private ClickableListAdapter adapter;
	private final List<Integer> clicked = new ArrayList<Integer>();
	private final List<Integer> longClicked = new ArrayList<Integer>();

	@Before
	public void showThreeRows() {
		Context context = RuntimeEnvironment.getApplication();
		adapter = new ClickableListAdapter(context) {
			@Override
			public ListenerViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
				TextView row = new TextView(parent.getContext());
				// At 50 pixels each, every row fits in the 800-pixel list, so all of them are laid
				// out as children.
				row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
				return new ListenerViewHolder(row);
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				((TextView) holder.itemView).setText((String) getItem(position));
			}
		};
		adapter.setItems(new ArrayList(Arrays.asList("a", "b", "c")));
		list = new RecyclerView(context);
		list.setLayoutManager(new LinearLayoutManager(context));
		list.setAdapter(adapter);
		// RecyclerView makes no row views until it is measured and laid out.
		layout();
	}

	private void layout() {
		list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 400, 800);
	}

	private View row(String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView child = (TextView) list.getChildAt(i);
			if (text.contentEquals(child.getText())) {
				return child;
			}
		}
		// Fails the test if the text is not among the rows that were laid out.
		throw new AssertionError("no row " + text);
	}

	@Test
	public void clickReportsTheRowsCurrentPosition() {
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				clicked.add(position);
			}
		});

		row("c").performClick();
		// c is third in a, b, c, so its position is 2.
		assertEquals(Arrays.asList(2), clicked);

		// A row put in front moves "c" to 3.
		adapter.insertItem("z", 0);
		// After the insert the list is refreshed and laid out again, so the rows are rebound and
		// c's position is read afresh: z, a, b, c gives 3.
		adapter.refresh();
		layout();
		row("c").performClick();
		assertEquals(Arrays.asList(2, 3), clicked);
	}

	@Test
	public void longClickIsConsumedOnlyWhenTheListenerSaysSo() {
		// With no long-click listener set, the press is not consumed.
		assertFalse(row("b").performLongClick());

		adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(int position) {
				longClicked.add(position);
				return true;
			}
		});
		// The listener returns true, so the press is consumed, and b's position 1 is reported.
		assertTrue(row("b").performLongClick());
		assertEquals(Arrays.asList(1), longClicked);
	}
}

/*
 * Drives a PullToRefreshListView under Robolectric with synthetic finger drags and counts the
 * calls its refresh listener gets. showList puts the list in a new activity with the given ptrMode
 * and three rows. drag sends a down, ten evenly spaced moves and an up, then settle lets the
 * header's scroll finish so the listener can run. The counters start at zero in each test, because
 * JUnit makes a new instance for every test method.
 */
package com.evvalia.tools.tviews.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import com.evvalia.ttools.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A finger pulling a short list down past the header's height makes the list call onPullDown;
 * pulling it up at the end calls onPullUp; onRefreshComplete hides the header and lets the next
 * pull refresh again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {
	private PullToRefreshListView list;
	private int pulledDown = 0;
	private int pulledUp = 0;

	private void showList(String mode) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new PullToRefreshListView(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.ptrMode, mode).build());
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
		list.setOnRefreshListener(new PullRefreshListener() {
			@Override
			public void onPullDown(PullToRefreshBase refreshView) {
				pulledDown++;
			}

			@Override
			public void onPullUp(PullToRefreshBase refreshView) {
				pulledUp++;
			}
		});
		activity.setContentView(list);
		// Runs the queued attach and layout work so the list has a size before the first drag
		// reaches it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Moves are spaced evenly along the drag. For example, drag(100, 400) sends y = 130,
			// 160, … 400, each 10 ms after the last, and the up follows at 110 ms.
			float y = fromY + (toY - fromY) * i / 10;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 50, toY, 0));
		settle();
	}

	/**
	 * The header scrolls by the wall clock (200 ms); the listener is called once it is in place.
	 */
	private void settle() {
		// Waits a fixed 600 ms of real time, well past the 200 ms scroll. Idling the looper in 16
		// ms frames with short sleeps lets both the clock-driven scroll and the posted listener
		// call run.
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void pullDownRefreshesOnceUntilComplete() {
		showList("both");
		drag(100, 120);
		assertEquals("a short pull does not refresh", 0, pulledDown);

		drag(100, 400);
		assertEquals(1, pulledDown);
		// A negative scroll means the content is shifted down, with the header showing above the
		// first row.
		assertTrue("the header stays in view while refreshing", list.getScrollY() < 0);
		drag(100, 400);
		assertEquals("no second refresh while one runs", 1, pulledDown);

		list.onRefreshComplete();
		settle();
		assertEquals("the header is hidden again", 0, list.getScrollY());
		drag(100, 400);
		assertEquals(2, pulledDown);
		assertEquals(0, pulledUp);
	}

	@Test
	public void pullUpAtTheEndLoadsMore() {
		showList("both");
		drag(400, 100);
		assertEquals(1, pulledUp);
		assertTrue("the footer stays in view while loading", list.getScrollY() > 0);
		assertEquals(0, pulledDown);
	}

	@Test
	public void pullUpDoesNothingWhenOnlyTheStartCanBePulled() {
		// With pullFromStart, the same upward drag that counts as a pull up in "both" mode must
		// neither call onPullUp nor move the list.
		showList("pullFromStart");
		drag(400, 100);
		assertEquals(0, pulledUp);
		assertEquals(0, list.getScrollY());
	}
}

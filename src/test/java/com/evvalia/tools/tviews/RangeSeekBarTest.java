package com.evvalia.tools.tviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The clip range bar of the video clip screen: the adapter sets the thumbs from the clip's
 * normalized begin and end, the user drags a thumb, and the listener gets the range as Doubles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RangeSeekBarTest {

	/**
	 * A fixed width makes touch positions fall at known fractions of the bar.
	 */
	private static final int WIDTH = 1000;

	private RangeSeekBarDouble bar;
	private RangeSeekBar reportedBar;
	/**
	 * The listener hands values over as Objects; for this bar they are Doubles.
	 */
	private Object reportedMin;
	private Object reportedMax;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		bar = new RangeSeekBarDouble(activity);
		bar.setOnRangeSeekBarChangeListener(new RangeChangeListener() {
			@Override
			public void onRangeChanged(RangeSeekBar rangeSeekBar, Object minValue, Object maxValue) {
				reportedBar = rangeSeekBar;
				reportedMin = minValue;
				reportedMax = maxValue;
			}
		});
		// AT_MOST lets the bar pick its own height, up to 200, which the layout then uses.
		bar.measure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST));
		bar.layout(0, 0, WIDTH, bar.getMeasuredHeight());
	}

	private void drag(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Touches go through the vertical middle so that they land on the thumbs.
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// One move halfway along makes this a drag, not a tap.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void minimumThumbStopsAtTheMaximumAndTheRangeIsReportedOnRelease() {
		bar.setNormalizedMinValue(0.0);
		bar.setNormalizedMaxValue(0.5);

		// the minimum thumb sits at the left end; pull it far past the maximum one
		drag(2, WIDTH - 100);

		assertSame(bar, reportedBar);
		// Pulled to x = 900, about 0.9 of the bar, the minimum still stops at the maximum's 0.5.
		assertEquals(Double.valueOf(0.5), reportedMin);
		assertEquals(Double.valueOf(0.5), reportedMax);
	}

	@Test
	public void valuesOutsideTheBarAreClampedToItsEnds() {
		// Normalized values outside 0 to 1 are given on purpose.
		bar.setNormalizedMinValue(-1.0);
		bar.setNormalizedMaxValue(3.0);

		// the maximum thumb sits at the right end; drag it beyond the bar
		drag(WIDTH - 2, WIDTH * 2);

		// -1.0 is reported as 0.0, and a drag to x = 2000 as 1.0.
		assertEquals(Double.valueOf(0.0), reportedMin);
		assertEquals(Double.valueOf(1.0), reportedMax);
	}
}

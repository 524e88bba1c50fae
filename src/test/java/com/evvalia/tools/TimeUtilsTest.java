/*
 * Checks formatRelativeTime at offsets back from the current time. Offsets of minutes, hours and
 * days give a phrase with the count. Ten days back gives month and day, and two years back also
 * gives the year.
 */
package com.evvalia.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The times beside blogs and comments: how long ago for the last three days, then the date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeUtilsTest {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private final Context context = RuntimeEnvironment.getApplication();

	private String ago(long millis) {
		// The time passed in is now minus the offset, so each call asks about a moment that far in
		// the past.
		return TimeUtils.formatRelativeTime(context, System.currentTimeMillis() - millis);
	}

	@Test
	public void recentTimesSayHowLongAgo() {
		// Two minutes still reads "Just now". The extra ten seconds, minute and hour in the other
		// cases keep each one off a unit boundary, since the clock moves between the two
		// currentTimeMillis calls.
		assertEquals("Just now", ago(2 * MINUTE));
		assertEquals("5 minutes ago", ago(5 * MINUTE + 10000));
		assertEquals("2 hours ago", ago(2 * HOUR + MINUTE));
		assertEquals("2 days ago", ago(2 * DAY + HOUR));
	}

	@Test
	public void olderTimesShowTheDateWithTheYearAfterAYear() {
		long tenDaysAgo = System.currentTimeMillis() - 10 * DAY;
		// The expected text comes from SimpleDateFormat for the same instant, so it follows the
		// test machine's default zone just as the call under test is compared.
		assertEquals(new SimpleDateFormat("MM-dd").format(new Date(tenDaysAgo)),
				TimeUtils.formatRelativeTime(context, tenDaysAgo));

		// 730 days is more than a year back, so the expected date carries the year.
		long twoYearsAgo = System.currentTimeMillis() - 2 * 365 * DAY;
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(twoYearsAgo)),
				TimeUtils.formatRelativeTime(context, twoYearsAgo));
	}
}

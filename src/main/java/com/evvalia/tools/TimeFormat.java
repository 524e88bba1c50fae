/*
 * Turns a past timestamp in milliseconds into a relative label for recent times, and into a
 * month-day or year-month date for older ones. The unit words come from string resources.
 */
package com.evvalia.tools;

import android.content.Context;

import com.evvalia.tools.ttools.StringTools;
import com.evvalia.xiangpai.R;

public class TimeFormat
{
	private final static int HOUR_MILLISECOND = 60 * 60 * 1000;
	/**
	 * The day constant fits in an int (86,400,000), and so does three times it.
	 */
	private final static int DAY_MILLISECOND = 24 * 60 * 60 * 1000;
	private final static int MINUTE_MILLISECOND = 60 * 1000;
	public static String getTimeString(Context context, long time)
	{
		String retString = null;
		long nowTime = System.currentTimeMillis();
		// Buckets by elapsed time: under a minute is just now, then whole minutes, whole hours,
		// and whole days up to three days. 90 s gives 1 minute, and 5.5 h gives 5 hours. A future
		// time gives a negative gap and lands in just now.
		long noHourBetweenTime = nowTime - time;
		if (noHourBetweenTime < MINUTE_MILLISECOND)
		{
			retString = context.getString(R.string.just_now);
		}
		else if(noHourBetweenTime < HOUR_MILLISECOND)
		{
			int minute = (int)(noHourBetweenTime / MINUTE_MILLISECOND);
			retString = String.format("%d%s", 
					minute, context.getString(R.string.minute_ago));
		}
		else if (noHourBetweenTime < DAY_MILLISECOND)
		{
			int hour = (int)(noHourBetweenTime / HOUR_MILLISECOND);
			retString = String.format("%d%s", 
					hour, context.getString(R.string.hour_ago));
		}
		else if (noHourBetweenTime < 3 * DAY_MILLISECOND)
		{
			int day = (int)(noHourBetweenTime / DAY_MILLISECOND);
			retString = String.format("%d%s", 
					day, context.getString(R.string.day_ago));
		}
		else if (noHourBetweenTime < 365L * DAY_MILLISECOND)
		{
			// From three up to 365 days, only the month and day are shown. 365L keeps the product
			// in long, because 365 days in milliseconds exceeds the int range.
			String format = String.format("MM%sdd%s", 
					context.getString(R.string.month),
					context.getString(R.string.day));
			retString = StringTools.getTimeWithFormat(time, format);
		}
		else
		{
			// At a year or more, the year is added and the day is dropped.
			String format = String.format("yyyy%sMM%s", 
					context.getString(R.string.year),
					context.getString(R.string.month));
			retString = StringTools.getTimeWithFormat(time, format);
		}
		
		return retString;
	}
}

/*
 * Formats a past timestamp relative to now, and records the offset between a given server time and
 * the device clock.
 */
package com.evvalia.tools;

import android.content.Context;

import com.evvalia.tools.util.FormatUtils;
import com.evvalia.xiangpai.R;

public class TimeUtils {
    private static final int MINUTE_MS = 60*1000;
    private static final int HOUR_MS = 3600*1000;
    private static final int DAY_MS = 24*HOUR_MS;
    
    private static long serverTimeOffset = 0;
    
    /**
     * e.g. 2 minutes ago or a future time gives just_now, 45 minutes gives "45" plus minutes_ago,
     * 5 hours gives "5" plus hours_ago, 2 days gives "2" plus days_ago, 10 days gives MM-dd, and
     * over 365 days gives yyyy-MM-dd.
     */
    public static String formatRelativeTime(Context context, long time) {
        long current = System.currentTimeMillis();
        long diff = current - time; 
        if (diff < 3*MINUTE_MS) {
            return context.getString(R.string.just_now);
        } else if (diff < HOUR_MS) {
            return String.format("%d%s", (int)(diff/MINUTE_MS), context.getString(R.string.minutes_ago));
        } else if (diff < DAY_MS) {
            return String.format("%d%s", (int)(diff/HOUR_MS), context.getString(R.string.hours_ago));
        } else if (diff < 3*DAY_MS) {
            return String.format("%d%s", (int)(diff/DAY_MS), context.getString(R.string.days_ago));
        } else if (diff < 365L*DAY_MS) {
            return FormatUtils.formatDate(time, String.format("MM-dd"));
        } else {
            return FormatUtils.formatDate(time, String.format("yyyy-MM-dd"));
        }
    }
    
    public static void setServerTime(long serverTime) {
        // Positive when the server is ahead, e.g. a server 1000 ms ahead gives 1000.
        serverTimeOffset = serverTime - System.currentTimeMillis();
    }
}

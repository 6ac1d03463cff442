/*
 * Formats millisecond durations as clock text and second-based timestamps as local date and time,
 * using the default locale.
 */
package com.ralvalor.mediaconvergence.common.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeFormatter {
    private static final SimpleDateFormat dateTimeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static String formatDuration(long duration) {
        // Milliseconds are truncated to whole seconds: 3723500 gives 3723 s, shown as "01:02:03",
        // while 59999 gives "00:59" because the hour field appears only when hours is above zero.
        duration /= 1000;

        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = duration / 3600;

        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }
    }

    /**
     * A timestamp in seconds, as the API sends create_timestamp, shown as date and time.
     */
    public static String formatTimestamp(long timestamp) {
        return dateTimeFormat.format(new java.util.Date(timestamp * 1000));
    }
}

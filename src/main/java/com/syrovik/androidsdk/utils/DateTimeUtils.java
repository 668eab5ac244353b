/*
 * Formats millisecond durations as zero-padded clock text and dates as day-first timestamps.
 */
package com.syrovik.androidsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * "00:00:00" style: hours, minutes, seconds.
     */
    public static String formatDuration(long millis) {
        // Negatives clamp to 0 and leftover milliseconds are dropped: 3,725,500 ms gives 3725 s,
        // which formats as "01:02:05".
        long seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    public static String formatModifiedDate(Date date) {
        // A new formatter is made on each call because SimpleDateFormat isn't thread-safe; it uses
        // the device locale.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Elapsed and maximum time, e.g. "00:00:03 / 00:00:05".
     */
    public static CharSequence getTimeStatus(long current, long max) {
        return formatDuration(current) + " / " + formatDuration(max);
    }
}

package com.calnedex.guannan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the server's times. The server sends unix timestamps in seconds as strings
 * (e.g. "1500000000"); they are shown in the device's time zone. The formatting methods return
 * null when the input is null, empty or not a number.
 */
public class TimeUtil {

    /** TimeCompare result: the given time has not been reached yet. */
    private static final int LATER = 1;
    /** TimeCompare result: the given time has been reached or has passed. */
    private static final int REACHED = 2;
    /** TimeCompare result: the given text could not be read with the given format. */
    private static final int UNKNOWN = 0;

    /**
     * These units are seconds, the same as the server's timestamps.
     */
    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Compares a time written in {@code format} with the current time read to the same precision,
     * so "HH:mm" compares only the time of day and "yyyy-MM-dd HH:mm" whole minutes.
     *
     * @return 1 if the time is still ahead, 2 if it is now or already past, 0 if it is null or does
     * not match the format
     */
    public static int TimeCompare(String time, String format) {
        if (time == null) {
            return UNKNOWN;
        }
        // Locale.CHINA fixes how the text is written; the time zone is the device's.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            // parse reads from the start of the text and ignores anything after a match.
            Date given = sdf.parse(time);
            // Formatting and re-parsing now drops the fields the pattern lacks. With "HH:mm", both
            // dates fall on 1970-01-01, and seconds are cut, so the current minute counts as
            // reached.
            Date now = sdf.parse(sdf.format(new Date()));
            // A time equal to now counts as reached.
            return given.after(now) ? LATER : REACHED;
        } catch (ParseException e) {
            return UNKNOWN;
        }
    }

    /** List time of a timestamp in seconds, see {@link #getContentTime2(int)}. */
    public static String getDay(String seconds) {
        Long s = toSeconds(seconds);
        return s == null ? null : relative(s);
    }

    /**
     * List time of a timestamp in seconds: "刚刚" under a minute (or in the future), then
     * "N分钟前", "N小时前", "N天前" for under 7 days, and "yyyy-MM-dd" after that.
     */
    public static String getContentTime2(int seconds) {
        return relative(seconds);
    }

    /** "yyyy-MM-dd HH:mm:ss", e.g. a reply time. */
    public static String getStrDate(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyy-MM-dd". */
    public static String getStrDate1(String seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    /** "MM-dd HH:mm". */
    public static String getStrDate2(String seconds) {
        return format(seconds, "MM-dd HH:mm");
    }

    /** "yyyy年MM月dd日 HH:mm". */
    public static String getStrDate3(String seconds) {
        return format(seconds, "yyyy年MM月dd日 HH:mm");
    }

    /** "yyyy-MM-dd HH:mm"; the form TimeCompare is called with for event times. */
    public static String getStrDate4(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    /** "MM月dd日 HH:mm", e.g. a comment time. */
    public static String getStrDateG(String seconds) {
        return format(seconds, "MM月dd日 HH:mm");
    }

    /** The date {@code offset} days from today (negative for past days) as "yyyy-MM-dd". */
    public static String getMoutianMD(int offset) {
        Calendar calendar = Calendar.getInstance();
        // add carries over months and years; for example, Jan 31 plus 1 gives Feb 1.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    private static String format(String seconds, String pattern) {
        Long s = toSeconds(seconds);
        if (s == null) {
            return null;
        }
        // Seconds times 1000 gives milliseconds; the long multiplication does not overflow for
        // real dates.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(s * 1000L));
    }

    private static Long toSeconds(String seconds) {
        if (seconds == null) {
            return null;
        }
        try {
            // Surrounding spaces are allowed. "" or "1.5e9" gives null.
            return Long.parseLong(seconds.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String relative(long seconds) {
        // A future timestamp gives a negative diff and shows as "刚刚".
        long diff = System.currentTimeMillis() / 1000L - seconds;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division rounds down. For example, 119 s gives "1分钟前" and 3599 s gives
            // "59分钟前".
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            // 6 days 23 hours still gives "6天前"; exactly 7 days shows the date.
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000L));
    }
}

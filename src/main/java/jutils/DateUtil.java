package jutils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Date and time texts. */
public class DateUtil {
    private final Date date;

    public DateUtil() {
        this(System.currentTimeMillis());
    }

    public DateUtil(long millis) {
        date = new Date(millis);
    }

    /**
     * A FIX time, "yyyyMMdd-HH:mm:ss" (UTC), a local "yyyyMMdd HH:mm:ss" (as toDateTimeString
     * writes it) or a day "yyyyMMdd" (as format writes it); null when the text is none of them.
     */
    public static DateUtil parse(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = text.indexOf('-') == 8 ? fixTimeFormat()
                : new SimpleDateFormat(text.length() > 8 ? "yyyyMMdd HH:mm:ss" : "yyyyMMdd");
        format.setLenient(false);
        try {
            return new DateUtil(format.parse(text).getTime());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static SimpleDateFormat fixTimeFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** A FIX time in local time, "yyyyMMdd HH:mm:ss"; "" when the text is not a FIX time. */
    public static String formatTimestamp(String fixTime) {
        DateUtil time = parse(fixTime);
        return time == null ? "" : time.toDateTimeString();
    }

    /** The time as FIX writes it, "yyyyMMdd-HH:mm:ss" in UTC. */
    public String toFixTime() {
        return fixTimeFormat().format(date);
    }

    /** The day, "yyyyMMdd". */
    public String format() {
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    public static String todayText() {
        return new DateUtil().format();
    }

    /** A field of the time, as Calendar numbers it. */
    public int get(int field) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }

    public long getTimeInMillis() {
        return date.getTime();
    }

    public boolean isToday() {
        return new SimpleDateFormat("yyyyMMdd").format(date).equals(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    /** The time lies within the last 7 days. */
    public boolean isRecent() {
        return System.currentTimeMillis() - date.getTime() < 7 * 86400000L;
    }

    public String toTimeString() {
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }

    public String toDateTimeString() {
        return formatTime(date.getTime());
    }

    /** The time of construction, e.g. "2026-12-17 06:55:32 UTC". */
    public String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").format(date);
    }

    /** A time in milliseconds as "yyyyMMdd HH:mm:ss", e.g. "20261217 06:55:32". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyyMMdd HH:mm:ss").format(new Date(millis));
    }

    /** The day a yyyyMMdd number names, or null when it names none. */
    public static Date toDate(int yyyymmdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return format.parse(String.valueOf(yyyymmdd));
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** The day a yyyyMMdd text names, as a calendar (the risk side's dates), or null. */
    public static java.util.GregorianCalendar toDate(String yyyymmdd) {
        Date day = yyyymmdd == null || !yyyymmdd.trim().matches("\\d{8}") ? null : toDate(Integer.parseInt(yyyymmdd.trim()));
        if (day == null) {
            return null;
        }
        java.util.GregorianCalendar calendar = new java.util.GregorianCalendar();
        calendar.setTime(day);
        return calendar;
    }
}

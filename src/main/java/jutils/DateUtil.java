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

    /** The time a "yyyyMMdd HH:mm:ss" text names, or null when it names none. */
    public static DateUtil parse(String text) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
        format.setLenient(false);
        try {
            return new DateUtil(format.parse(text).getTime());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    public long getTimeInMillis() {
        return date.getTime();
    }

    /** The time as "yyyyMMdd HH:mm:ss", the form parse reads. */
    public String format() {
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
}

package jutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Names of the program's files. */
public class FileNames {
    /**
     * The day of the week, e.g. "Mon": a log file is reused a week later, after FileUtil.cleanUp
     * has removed the old one.
     */
    public static String getLogSuffix() {
        return new SimpleDateFormat("EEE", Locale.US).format(new Date());
    }
}

package jutils;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;

import jclient.login.ClientContext;

/**
 * The program's log: time-stamped lines to an output stream (standard output until setOutput
 * hands over a file), plus small string and threading helpers used all over the client.
 */
public class Logger2 {
    // Switches that only tests of the code read; nothing sets them for a user.
    public static boolean enabled;
    public static boolean verbose;
    public static boolean active;
    public static boolean toggle;
    public static boolean flowFlag;
    public static boolean flag;
    public static boolean stateFlag;
    /** Debug switches nothing sets for a user; they stay false. */
    public static boolean debugFlag;
    public static boolean debug;
    public static boolean flipped;
    public static boolean state;
    /** Set only in a QA build of the program, which reads QA overrides from the ini file; never set here. */
    private static boolean qaBuild;

    private static final AtomicInteger instanceCount = new AtomicInteger();
    private static final Object LOCK = new Object();
    private static ClientContext context;
    private static OutputStream output = System.out;

    public static void initialize(ClientContext ctx) {
        context = ctx;
    }

    /** Each call gives a new id: the start time and a running count. */
    public static String createInstanceId() {
        return Long.toString(System.currentTimeMillis(), 36) + "-" + instanceCount.incrementAndGet();
    }

    /** Ends a directory name with the platform separator. */
    public static String normalizeDirectory(String directory) {
        return directory.endsWith(File.separator) ? directory : directory + File.separator;
    }

    /** Lines go to this stream from now on, each written whole by write(byte[]). */
    public static synchronized void setOutput(OutputStream out) {
        output = out;
    }

    public static synchronized void log(String msg) {
        String line = new SimpleDateFormat("HH:mm:ss:SSS").format(new Date()) + " -> "
                + Thread.currentThread().getName() + " " + msg + System.lineSeparator();
        try {
            output.write(line.getBytes());
            output.flush();
        } catch (IOException e) {
            // the log cannot report its own failure
        }
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void warn(String msg) {
        log("WARN " + msg);
    }

    public static boolean isQaBuild() {
        return qaBuild;
    }

    public static void error(String msg) {
        log("ERROR " + msg);
    }

    public static void error(Throwable e) {
        java.io.StringWriter trace = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(trace));
        error(trace.toString());
    }

    public static void err(String msg) {
        error(msg);
    }

    public static void err(Throwable e) {
        error(e);
    }

    public static void exception(Throwable e) {
        error(e);
    }

    public static void error(String msg, Throwable e) {
        error(msg);
        error(e);
    }

    public static void notice(String msg) {
        log(msg);
    }

    public static void logException(Throwable e) {
        error(e);
    }

    public static void logError(String msg, Exception e) {
        error(msg);
        error(e);
    }

    public static void logInfo(String msg) {
        log(msg);
    }

    public static void logWarning(String msg) {
        warn(msg);
    }

    public static void logError(String msg) {
        error(msg);
    }

    public static void logThrowable(Throwable e) {
        error(e);
    }

    public static void logException(String msg, Throwable e) {
        error(msg);
        error(e);
    }

    public static void err(String msg, Throwable e) {
        logException(msg, e);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    /** The value, or the default when it is null. */
    public static <T> T valueOrDefault(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /** Logs a failed assertion with where it came from; the program goes on. */
    public static void assertTrue(boolean condition) {
        if (!condition) {
            error(new IllegalStateException("assertion failed"));
        }
    }

    public static void warning(String msg) {
        warn(msg);
    }

    public static boolean notEmpty(String text) {
        return isNotEmpty(text);
    }

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /** The system clipboard can be read where there is a display. */
    public static boolean isClipboardAllowed() {
        return !java.awt.GraphicsEnvironment.isHeadless();
    }

    /** Closes a file output and goes back to standard output. */
    public static synchronized void close() {
        if (output != System.out) {
            try {
                output.close();
            } catch (IOException e) {
                // nothing to do
            }
            output = System.out;
        }
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** A price or size is valid unless it is MAX_VALUE, which stands for not known. */
    public static boolean isValid(double value) {
        return value != Double.MAX_VALUE;
    }

    public static boolean isInvalid(double value) {
        return !isValid(value);
    }

    /** The text of an amount, with two decimals. */
    public static String format(double value) {
        return new java.text.DecimalFormat("#,##0.00").format(value);
    }

    /** Equal, or both null. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isZero(double value) {
        return value == 0;
    }

    /** Zero but for a rounding error. */
    public static boolean isNearZero(double value) {
        return Math.abs(value) < 1e-9;
    }

    public static boolean isValid(int value) {
        return value != Integer.MAX_VALUE;
    }

    /** The non-empty parts of the text between the separator's characters. */
    public static String[] split(String text, String separator) {
        java.util.StringTokenizer st = new java.util.StringTokenizer(text, separator);
        String[] parts = new String[st.countTokens()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = st.nextToken();
        }
        return parts;
    }

    /** True when both are null or both hold the same text. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static void showError(Component parent, String msg) {
        log(msg);
        JOptionPane.showMessageDialog(parent, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarning(Component parent, String msg) {
        log(msg);
        JOptionPane.showMessageDialog(parent, msg, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /** The lock the client's shared state is changed under. */
    public static Object getLock() {
        return LOCK;
    }

    /** Runs the task on the event thread: now when called there, else later. */
    public static void runOnEventThread(Runnable task) {
        if (EventQueue.isDispatchThread()) {
            task.run();
        } else {
            EventQueue.invokeLater(task);
        }
    }

    /** The text as html, its lines broken. */
    public static String toHtml(String text) {
        return "<html>" + escapeHtml(text).replace("\n", "<br>") + "</html>";
    }

    /** The text with its markup characters escaped. */
    public static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;");
    }

    /** Runs the task later on the event thread. */
    public static void runLater(Runnable task) {
        EventQueue.invokeLater(task);
    }

    /** True when both are null or equal. */
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Notes a window the client opened in the log. */
    public static void register(Object window) {
        log("opened " + window.getClass().getName());
    }

    /** Tells the user something in a message box over the parent. */
    public static void showMessage(Component parent, String msg) {
        log(msg);
        JOptionPane.showMessageDialog(parent, msg);
    }

    public static void debug(String msg) {
        if (enabled) {
            log(msg);
        }
    }

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    /** The items joined by commas. */
    public static String formatList(java.util.List<?> items) {
        StringBuilder text = new StringBuilder();
        for (Object item : items) {
            text.append(text.length() > 0 ? "," : "").append(item);
        }
        return text.toString();
    }

    /** Debug output is on; never set, so false. */
    public static boolean isDebug() {
        return enabled;
    }

    /** The text without its surrounding blanks; null stays null. */
    public static String normalize(String text) {
        return text == null ? null : text.trim();
    }

    public static boolean hasText(String text) {
        return !isBlank(text);
    }

    /** A whole number with grouping, e.g. "1,200". */
    public static String formatInt(int value) {
        return java.text.NumberFormat.getIntegerInstance().format(value);
    }

    /** A yyyyMMdd date as it is shown, e.g. "20270115" as "Jan15'27"; the text itself when it is no date. */
    public static String formatDate(String yyyymmdd) {
        try {
            return new java.text.SimpleDateFormat("MMMdd''yy", java.util.Locale.US)
                    .format(new java.text.SimpleDateFormat("yyyyMMdd").parse(yyyymmdd));
        } catch (java.text.ParseException | NullPointerException e) {
            return emptyIfNull(yyyymmdd);
        }
    }
}

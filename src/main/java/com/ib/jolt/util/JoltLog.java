package com.ib.jolt.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import com.ib.jolt.util.LogWriter.NIALEVEL;

/**
 * Holds the main methods to log messages.
 * <br>
 * Levels correspond to logging levels in the model of NIA.
 * See {@link LogWriter}.
 */
public class JoltLog
{

	/**
	 * When set, several checks and branches are skipped.
	 */
	static public boolean disabled;

	static
	{
		// With neither property given, the config class property is pointed at a class in this
		// package, so readConfiguration below uses it instead of the default file.
		if (System.getProperty("java.util.logging.config.file") == null &&
				System.getProperty("java.util.logging.config.class") == null)
		{
			System.setProperty("java.util.logging.config.class", "com.ib.jolt.util.h");
		}
		else
		{
			System.err.println("Used log configuration: "
					+ System.getProperty("java.util.logging.config.file") + " / "
					+ System.getProperty("java.util.logging.config.class"));
		}

		try
		{
			LogManager.getLogManager().readConfiguration();
		}
		catch (SecurityException e)
		{
			e.printStackTrace(System.err);
		}
		catch (IOException ex)
		{
			ex.printStackTrace(System.err);
		}
		finally
		{
			// Runs even when readConfiguration failed. If the handler count cannot be read, count
			// stays 0 and a LogHandler is still added.
			Logger rootLogger = LogManager.getLogManager().getLogger("");
			int count = 0;
			try
			{
				count = rootLogger.getHandlers().length;
			}
			catch (Exception ex)
			{
				System.out.println("Difficulties with configured log handler...");
			}

			// A LogHandler is added only when the root logger has no handlers, so an explicit
			// configuration keeps its own output.
			if (count == 0)
			{
				rootLogger.addHandler(new LogHandler());
				System.out.println("Jolt logger configuration is done.");
			}
		}
	}

	/**
	 * Prepares the fatal event for output handling.
	 * 
	 * @param origin
	 *            Origin from which the write out request comes.
	 * @param args
	 *            Data to be logged
	 */
	public static void fatal(Object origin, Object... args)
	{
        logWithLevel(NIALEVEL.FATAL, origin, args);
	}

	/**
	 * Prepares the error event for output handling.
	 * 
	 * @param origin
	 *            Origin from which the write out request comes.
	 * @param args
	 *            Data to be logged
	 */
	public static void error(Object origin, Object... args)
	{
        logWithLevel(NIALEVEL.ERROR, origin, args);
	}

	/**
	 * Prepares the warn event for output handling.
	 * 
	 * @param origin
	 *            Origin from which the write out request comes.
	 * @param args
	 *            Data to be logged
	 */
	public static void warn(Object origin, Object... args)
	{
        logWithLevel(NIALEVEL.WARN, origin, args);
	}

	/**
	 * Prepares the info event for output handling.
	 * 
	 * @param origin
	 *            Origin from which the write out request comes.
	 * @param args
	 *            Data to be logged
	 */
	public static void info(Object origin, Object... args)
	{
        logWithLevel(NIALEVEL.INFO, origin, args);
	}

	/**
	 * Prepares the debug event for output handling.
	 * 
	 * @param origin
	 *            Origin from which the write out request comes.
	 * @param args
	 *            Data to be logged
	 */
	public static void debug(Object origin, Object... args)
	{
        logWithLevel(NIALEVEL.DEBUG, origin, args);
	}

    private static void logWithLevel(NIALEVEL theLevel, Object origin,Object[] args) {
        logAt(NIALEVEL.getLevel(theLevel), origin, args);
    }
	
	public static void logAt(Level l, Object origin,Object[] args) {
        // A Class origin is logged under its name; a String names the logger directly; any other
        // object uses its class name. A null origin logs through the root logger.
        if (origin instanceof Class) {
            origin = ((Class) origin).getName();
        }
        Logger logger;
        if (origin instanceof String) {
            logger = Logger.getLogger(origin.toString());
        } else {
            logger = Logger.getLogger(origin == null ? "" : origin.getClass().getName());
        }
        String cinfo = callerInfo(origin);
        String args2 = formatArgs(args);
        // The message is the caller info, and all arguments travel as one pre-joined parameter.
        logger.log(l, cinfo, new Object[] { args2 });
    }
    
	private static String formatArgs(Object[] args)
	{
        StringBuilder sb = new StringBuilder();
        String spacer = " | ";
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Null arguments are skipped entirely, with no spacer. Every other argument is
                // followed by " | ", including the last; null or empty args give "".
                if (args[i] != null) {
                    if (args[i] instanceof String) {
                        sb.append(args[i]);
                    } else if (args[i] instanceof byte[]) {
                        byte[] b = (byte[]) args[i];
                        char cSep = ' ';
                        StringBuilder strBuilder = new StringBuilder(b.length * 2);
                        for (int j = 0; j < b.length; j++) {
                            // Adding 256 maps negative bytes into 128..255, so -1 becomes "FF";
                            // single digits get a leading zero, giving {10, -1} as "0A FF".
                            String theString = Integer.toHexString(b[j] < 0 ? b[j] + 256 : b[j]).toUpperCase();
                            if (theString.length() == 1) {
                                strBuilder.append('0');
                            }
                            strBuilder.append(theString);
                            if (cSep > 0) {
                                strBuilder.append(cSep);
                            }
                        }
                        // Removes the trailing separator; the length check keeps deleteCharAt off
                        // an empty builder.
                        if (cSep > 0 && b.length > 0) {
                            strBuilder.deleteCharAt(strBuilder.length() - 1);
                        }
                        sb.append(strBuilder.toString());
                    } else if (args[i] instanceof Throwable) {
                        Throwable th = (Throwable) args[i];
                        StringWriter stackTrace = new StringWriter();
                        th.printStackTrace(new PrintWriter(stackTrace));
                        // Newlines become "; " so the whole stack trace stays on one log line.
                        sb.append(stackTrace.toString().replaceAll("\n", "; "));
                    } else {
                        sb.append(args[i].toString());
                    }
                    sb.append(spacer);
                }
            }
        }
        return sb.toString();
	}

	/**
	 * Synchronized on the class, so concurrent log calls build caller info one at a time.
	 */
	private synchronized static String callerInfo(Object origin)
	{
		RuntimeException ex = new RuntimeException();
		StringWriter stackTrace = new StringWriter();
		ex.printStackTrace(new PrintWriter(stackTrace));
		String s = stackTrace.toString();

		// skip stack frames until no more JoltLog frames follow
		do
		{
			// Each pass drops everything up to the next tab plus the "at " after it. The loop
			// stops once no "JoltLog" remains anywhere in the rest of the trace.
			int index = s.indexOf('\t');
			s = s.substring(index + 4);
		}
		while (s.indexOf("JoltLog") != -1);
		// Turns a frame such as "pkg.Cls.run(Cls.java:42)" into "run()#42".
		String frM = s.substring(0, s.indexOf('\n'));
		String lNO = frM.substring(frM.indexOf(':') + 1, frM.indexOf(')'));
		String fullMthd = frM.substring(0, frM.lastIndexOf('('));
		String mthd = fullMthd.substring(fullMthd.lastIndexOf('.') + 1) + "()#" + lNO;

		StringBuilder sb = new StringBuilder();
		String spacer = " | ";
		// Thread name and the hex hash code of the thread object, giving "main@<hex>".
		sb.append(Thread.currentThread().getName() + "@"
				+ Integer.toHexString(Thread.currentThread().hashCode()));
		sb.append(spacer);
		if (origin == null)
		{
			sb.append("no origin");
		}
		else
		{
			sb.append(origin.toString());
		}
		sb.append(spacer);
		if (mthd == null)
		{
			sb.append("no method");
		}
		else
		{
			sb.append(mthd.toString());
		}
		return sb.toString();
	}

}

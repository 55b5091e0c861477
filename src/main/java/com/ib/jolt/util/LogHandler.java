package com.ib.jolt.util;

import java.util.logging.ErrorManager;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;

import com.ib.jolt.util.LogWriter.NIALEVEL;

/**
 * Handle proprietary console-output concerning default handling of logs.
 */
public class LogHandler
	extends Handler
{
	/**
	 * Static, so setSink redirects the output of every LogHandler at once.
	 */
	private static LogSink sink = new ConsoleLogSink();


	/**
	 * Resets class field {@link LogSink} to the assigned instance.
	 * 
	 * @param s
	 *            Reference to a LogSink implementation, which receives the
	 *            formatted log output
	 */
	public static void setSink(LogSink s)
	{
		sink = s;
	}

	/*
	 * False while the constructor is running.
	 */
	boolean initialized = true;

	/**
	 * Jolt proprietary constructor to initialise handler with formatter.
	 */
	public LogHandler()
	{
		initialized = false;
		// getClass() makes the property name follow the runtime class, e.g.
		// "com.ib.jolt.util.LogHandler.formatter", so subclasses read their own key.
		String name = getClass().getName();
		Formatter f =
			loadFormatter(name + ".formatter", new LogFormatter());
		setFormatter(f);
		initialized = true;
	}

	/**
	 * Implements abstract method of super class. Currently just left empty.
	 */
	@Override
	public void close()
		throws SecurityException
	{
	}

	/**
	 * Implements abstract method of super class. Currently just left empty.
	 */
	@Override
	public void flush()
	{
	}

	/**
	 * Formats the record and passes it to the sink according to its level.
	 */
	@Override
	public void publish(LogRecord record)
	{
		boolean debug = JoltLog.disabled;
		boolean b;

		if (!isLoggable(record))
			return;
		String message = null;
		try
		{
			Formatter f = getFormatter(); 
			if (!debug && f == null)
			{
				// With no formatter, message stays null and is still passed on to the sink below.
				System.out.println("NULL FMT");
			}
			else
			{
				if (!debug)
					f = getFormatter();
				message = f.format(record);
			}
		}
		catch (Exception ex)
		{
			// A formatting failure is reported with FORMAT_FAILURE and the record is dropped.
			reportError(null, ex, ErrorManager.FORMAT_FAILURE);
			return;
		}
		Level level = record.getLevel();

		b = level.equals(NIALEVEL.getLevel(NIALEVEL.FATAL));
		if (!debug)
		{
			if (b)
			{
				sink.printError(message);
				return;
			}
			b = level.equals(NIALEVEL.getLevel(NIALEVEL.ERROR));
			if (b)
			{
				sink.printError(message);
				return;
			}
			if (level.equals(NIALEVEL.getLevel(NIALEVEL.INFO)))
			{
				sink.printInfo(message);
				return;
			}
			b = level.equals(NIALEVEL.getLevel(NIALEVEL.DEBUG));
		}
		if (b)
		{
			sink.printDebug(message);
			if (!debug)
				return;
		}
		// Every level other than FATAL, ERROR, INFO and DEBUG ends here.
		sink.printWarn(message);
	}

	/**
	 * Loads the formatter class named by the given log manager property,
	 * or returns the default formatter.
	 */
	Formatter loadFormatter(String name, Formatter defaultFormat)
	{
		String s = LogManager.getLogManager().getProperty(name);
		try
		{
			if (s == null)
			{
				return defaultFormat;
			}
			// Loaded through the system class loader; the class needs a public no-argument
			// constructor and must be a Formatter. Any failure falls back silently to the default.
			Class clz = ClassLoader.getSystemClassLoader().loadClass(s);
			return (Formatter) clz.newInstance();
		}
		catch (Exception ex)
		{
			return defaultFormat;
		}
	}

}

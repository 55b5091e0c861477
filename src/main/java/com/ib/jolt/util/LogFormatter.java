/*
 * Formats java.util.logging records as one line of pipe-separated fields: the NIA level name, the
 * record time, the message and each parameter, then any thrown stack trace.
 */
package com.ib.jolt.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import com.ib.jolt.util.LogWriter.NIALEVEL;

/**
 * Jolt proprietary format style for log messages.
 */
public class LogFormatter
	extends Formatter
{
	/**
	 * One Date and one SimpleDateFormat are reused by every call instead of being made per record.
	 */
	Date dat = new Date();
	private final static String format = "MM/dd/yyyy-HH:mm:ss.SSS";
	private SimpleDateFormat formatter = new SimpleDateFormat(format);

	/**
	 * Formats the level, time, message, parameters and stack trace of a record.
	 */
	@Override
	public String format(LogRecord record)
	{
		boolean debug = JoltLog.disabled;
		StringBuilder sb = new StringBuilder();

		sb.append("|");
		sb.append(NIALEVEL.getNiaLevel(record.getLevel()));
		sb.append("|");
		dat.setTime(record.getMillis());
		sb.append(formatter.format(dat));
		sb.append("| ");
		String s = record.getMessage();
		// When JoltLog.disabled is set, the message is skipped and only a separator is written.
		if (debug)
			sb.append(" | ");
		else if (s != null)
		{
			sb.append(s);
			sb.append(" | ");
		}
		// args are joined to one string
		Object[] args = record.getParameters();
		if (debug || args != null)
		{
			Object[] oA = args;
			for (Object obj : oA)
			{
				// With JoltLog.disabled set, formatting stops at the first parameter before
				// writing it, so no parameters or stack trace appear.
				if (debug)
					return sb.toString();
				// Null parameters print as NULL.
				s = obj == null ? "NULL" : obj.toString();
				sb.append(s);
				sb.append(" | ");
			}
		}

		if (record.getThrown() != null)
		{
			try
			{
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				record.getThrown().printStackTrace(pw);
				pw.close();
				sb.append(sw.toString());
			}
			catch (Exception ex)
			{
				;
			}
		}

		return sb.toString();
	}
}

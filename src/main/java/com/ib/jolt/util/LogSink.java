package com.ib.jolt.util;

/**
 * Interface for writing the formatted log messages of {@link LogHandler}.
 */
public interface LogSink
{
	/**
	 * Print a formatted log message.
	 * 
	 * @param s
	 *            Formatted output to be printed
	 */
	public void printInfo(String s);

	/**
	 * Print a formatted log message.
	 * 
	 * @param s
	 *            Formatted output to be printed
	 */
	public void printWarn(String s);

	/**
	 * Print a formatted log message.
	 * 
	 * @param s
	 *            Formatted output to be printed
	 */
	public void printDebug(String s);

	/**
	 * Print a formatted log message.
	 * 
	 * @param s
	 *            Formatted output to be printed
	 */
	public void printError(String s);

	/**
	 * Print a message together with the stack trace of an exception.
	 *
	 * @param msg
	 *            Preceding message before stack trace
	 * @param ex
	 *            Exception whose stack trace is printed
	 */
	public void printException(String msg, Throwable ex);
}

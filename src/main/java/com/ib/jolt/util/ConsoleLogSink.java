package com.ib.jolt.util;

/**
 * Simple messages directed to system output channels. Error messages and
 * exceptions are routed to {@literal System.err}, all other messages to
 * {@literal System.out}.
 */
class ConsoleLogSink
    implements LogSink
{
	/**
	 * Prints to {@literal System.err}. See {@link LogSink#printError(String)}.
	 */
	public void printError(String s)
	{
		// Only errors and exceptions go to System.err; warn, debug and info all share System.out.
		System.err.println(s);
	}

	/**
	 * Prints to {@literal System.out}. See {@link LogSink#printWarn(String)}
	 */
	public void printWarn(String s)
	{
		System.out.println(s);
	}

	/**
	 * Prints to {@literal System.out}. See {@link LogSink#printDebug(String)}.
	 */
	public void printDebug(String s)
	{
		System.out.println(s);
	}

	/**
	 * Prints to {@literal System.out}. See {@link LogSink#printInfo(String)}.
	 */
	public void printInfo(String s)
	{
		System.out.println(s);
	}

	/**
	 * Prints the message and the stack trace of the exception on
	 * {@literal System.err}.
	 */
	public void printException(String msg, Throwable th)
	{
		// Both lines go to System.err, so the message precedes its stack trace within the same
		// stream.
		System.err.println(msg);
		th.printStackTrace(System.err);
	}
}

/*
 * Routes jolt log output into Logger2: install registers a new instance as LogHandler's sink, and
 * each print method forwards its message, and any throwable, to the Logger2 call of the matching
 * level.
 */
package nia;

import com.ib.jolt.util.LogHandler;
import com.ib.jolt.util.LogSink;

import jutils.Logger2;

public class UtilLogger implements LogSink {

	public static void install() {
		// Each call hands LogHandler a new instance.
		LogHandler.setSink( new UtilLogger() );
	}
	
	@Override
	public void printException(String msg, Throwable t) {
		Logger2.logException(msg, t);
	}

	@Override
	public void printError(String msg) {
		Logger2.logError(msg);
	}

	@Override
	public void printWarn(String msg) {
		Logger2.logWarning(msg);
	}

	@Override
	public void printDebug(String msg) {
		Logger2.logDebug(msg);
	}

	@Override
	public void printInfo(String msg) {
		Logger2.logInfo(msg);
	}

}

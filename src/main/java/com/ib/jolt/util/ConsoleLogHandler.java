/*
 * A java.util.logging Handler that formats each loggable record and prints it to standard output,
 * with close and flush doing nothing. The constructor takes its formatter class from the
 * LogManager property named after this class plus ".formatter", and uses a SimpleFormatter when no
 * class is configured. When JoltLog.disabled is set, building a handler flips the shared
 * Logger2.toggle flag, which OutputQueue.createHandlers reads.
 */
package com.ib.jolt.util;

import java.util.logging.ErrorManager;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import jutils.Logger2;

/**
 * This <code>Handler</code> publishes log records to System.out.
 */
public class ConsoleLogHandler extends Handler {
    boolean initializing = true;

    public ConsoleLogHandler() {
        super();
        initializing = false;
        String cname = getClass().getName();

        setFormatter(
                loadFormatter(cname + ".formatter", new SimpleFormatter()));
        initializing = true;
        
        // Each construction made while JoltLog.disabled is true inverts the flag, so two handlers
        // built in that state leave it as it was.
        if ( JoltLog.disabled)
        	Logger2.toggle =!Logger2.toggle;
    }


    public void close() throws SecurityException {
        
    }

    public void flush() {
        
    }

    /**
     * Method from parent Handler class
     * 
     * @param record - LogRecord to be formatted and published
     */
    public void publish(LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }

        String msg = null;
        try {
        	Formatter format = getFormatter();
        	if ( JoltLog.disabled ){
        		msg = format.format(record);
        	} else {
        		if (format == null)
        			System.out.println("NULL FMT");
        		else {
        			format = getFormatter();
                    msg = format.format(record);
        		}
        	}
        } catch (Exception ex) {
            // We don't want to throw an exception here, but we
            // report the exception to any registered ErrorManager.
            reportError(null, ex, ErrorManager.FORMAT_FAILURE);
            return;
        }

        System.out.println(msg);
    }

    /**
     * Returns def when the property is unset, or when loading, instantiating or casting the named
     * class throws, so a bad class name never aborts construction.
     */
    Formatter loadFormatter(String name, Formatter def) {
        String cn = LogManager.getLogManager().getProperty(name);
        try {
            if (cn == null) {
                return def;
            }
            return (Formatter) ClassLoader.getSystemClassLoader().loadClass(
                    cn).newInstance();
        } catch (Exception ex) {
            return def;
        }
    }

}

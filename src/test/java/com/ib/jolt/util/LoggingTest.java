/*
 * Checks that JoltLog routes each level to the matching LogSink method as a pipe-delimited line
 * naming the caller, and that Properties survive PropertiesXml's round trip.
 */
package com.ib.jolt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Test;

public class LoggingTest {

    @Test
    public void eachLevelReachesItsPrinter() {
        final List<String> lines = new ArrayList<String>();
        // The sink is global; it is put back at the console sink before any assertion, so a failed
        // check cannot leave this capturing sink in place for other tests.
        LogHandler.setSink(new LogSink() {
            public void printInfo(String s) { lines.add("info " + s); }
            public void printWarn(String s) { lines.add("warn " + s); }
            public void printDebug(String s) { lines.add("debug " + s); }
            public void printError(String s) { lines.add("error " + s); }
            public void printException(String msg, Throwable ex) { lines.add("exception " + msg); }
        });
        // Fatal is logged before the logger's level is raised to ALL and is still among the five
        // lines.
        JoltLog.fatal("jolt.test", "a", 1);
        Logger logger = Logger.getLogger("jolt.test");
        logger.setLevel(Level.ALL);
        JoltLog.error("jolt.test", "b");
        JoltLog.warn("jolt.test", "c");
        JoltLog.info("jolt.test", "d");
        JoltLog.debug("jolt.test", "e");
        LogHandler.setSink(new ConsoleLogSink());
        assertEquals(5, lines.size());
        // Fatal and error both go to printError; each line begins with the sink's prefix, then the
        // level between pipes, and contains the calling method followed by #.
        String[] printers = {"error |FATAL|", "error |ERROR|", "warn |WARN|", "info |INFO|", "debug |DEBUG|"};
        for (int i = 0; i < 5; i++) {
            assertTrue(lines.get(i), lines.get(i).startsWith(printers[i]));
            assertTrue(lines.get(i), lines.get(i).contains("eachLevelReachesItsPrinter()#"));
        }
        // The fatal line ends with the message and its argument as pipe-separated fields.
        assertTrue(lines.get(0).endsWith("| a | 1 |  | "));
    }

    @Test
    public void propertiesComeBackFromTheirXml() {
        Properties p = new Properties();
        p.setProperty("dataDir", "nia/");
        assertEquals("nia/", PropertiesXml.fromXmlString(PropertiesXml.toXmlString(p, "settings")).getProperty("dataDir"));
    }
}

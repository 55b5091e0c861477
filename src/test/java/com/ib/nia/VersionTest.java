/*
 * Checks that the Jolt and Nia version programs each print their version line, by sending
 * System.out into one buffer for both main calls and comparing it with the two expected lines.
 */
package com.ib.nia;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.ib.jolt.Jolt;

/** Both version programs print their version line. */
public class VersionTest {
    @Test
    public void mainsPrintVersionAndBuildTime() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Jolt.main(new String[0]);
            NiaVersion.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("Jolt version = 1.1.1; build time = Aug 21, 2009 03:34:43 PM" + System.lineSeparator()
                + "Nia version = 1.5.3; build time = Oct 2, 2009 12:05:58 PM" + System.lineSeparator(), printed.toString());
    }
}

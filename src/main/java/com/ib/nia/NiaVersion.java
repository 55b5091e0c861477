package com.ib.nia;

/**
 * Version and build time are fixed strings; main prints both on one line.
 */
public class NiaVersion {
    private static final String VERSION = "1.5.3";
    private static final String BUILD_TIME = "Oct 2, 2009 12:05:58 PM";
    public static boolean verbose;

    public static String getVersion() {
        return VERSION;
    }

    /**
     * Returns a <code>String</code> that represents the time this version of
     * Nia was built.
     */
    public static String getBuildTime() {
        return BUILD_TIME;
    }

    public static void main(String[] args) {
        System.out.println("Nia version = " + VERSION + "; build time = " + BUILD_TIME);
    }

}

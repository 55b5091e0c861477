/*
 * Holds the library's fixed version and build-time strings behind static getters; running main
 * prints both on one line to standard output.
 */
package com.ib.jolt;

/**
 * Classes for providing JOLT version
 */
public class Jolt {

    private static final String VERSION = "1.1.1";
    private static final String BUILD_TIME = "Aug 21, 2009 03:34:43 PM";
    public static int flag;

    public static String getVersion() {
        return VERSION;
    }

    public static String getBuildTime() {
        return BUILD_TIME;
    }

    public static void main(String[] args) {
        System.out.println("Jolt version = "+VERSION+"; build time = "+BUILD_TIME);
    }

}

/*
 * Passes through the engine's version and build time, so the navigator reports the engine's own
 * values.
 */
package com.ib.nia.omed;

import com.ib.nia.NiaVersion;

/** The Model Navigator's version: the engine's. */
public final class ModelNavVersion {
    private ModelNavVersion() {
    }

    public static String getVersion() {
        return NiaVersion.getVersion();
    }

    public static String getBuildTime() {
        return NiaVersion.getBuildTime();
    }
}

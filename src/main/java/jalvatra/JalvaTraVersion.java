package jalvatra;

import com.ib.jolt.Jolt;

/** The risk engine's version: the analytics library's it is built on. */
public final class JalvaTraVersion {
    private JalvaTraVersion() {
    }

    public static String getVersion() {
        return Jolt.getVersion();
    }

    public static String getBuildTime() {
        return Jolt.getBuildTime();
    }
}

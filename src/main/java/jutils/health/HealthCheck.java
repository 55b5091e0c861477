package jutils.health;

/** Whether panels run their health check before they open; no user setting turns it on. */
public class HealthCheck {
    private static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}

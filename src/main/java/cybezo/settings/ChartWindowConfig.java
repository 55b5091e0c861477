package cybezo.settings;

/** The chart window's configuration. */
public class ChartWindowConfig {
    /** Tested by the chart settings and never set: stays 0. */
    public static int mode;
}

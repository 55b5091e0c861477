package jutils;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Debug lines of the chart side, one logger an area ("chart.graphs"); a line shows only where
 * that logger lets its level through (FINER is off by default).
 */
public class ChartDebugLog {
    public static void log(ChartLogWriter.DebugArea area, Level level, Object source, Object[] parts) {
        Logger logger = Logger.getLogger("chart." + area.name().toLowerCase());
        if (logger.isLoggable(level)) {
            logger.log(level, source + " " + Arrays.toString(parts));
        }
    }
}

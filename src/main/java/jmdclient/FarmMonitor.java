package jmdclient;

/** The market-data (primary) and historical-data (secondary) farms of a connection. */
public class FarmMonitor {
    private final FarmGroup primaryFarms = new FarmGroup();
    private final FarmGroup secondaryFarms = new FarmGroup();

    public FarmGroup getPrimaryFarms() {
        return primaryFarms;
    }

    public FarmGroup getSecondaryFarms() {
        return secondaryFarms;
    }
}

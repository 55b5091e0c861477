package jmdclient;

import java.util.ArrayList;
import java.util.List;

/** The farms of one kind (market data or historical data), in the order they became known. */
public class FarmGroup {
    private final List<FarmStatus> farms = new ArrayList<FarmStatus>();

    public synchronized List<FarmStatus> getFarms() {
        return new ArrayList<FarmStatus>(farms);
    }

    /** Sets the state of the named farm, adding it when new. */
    public synchronized void update(jconnection.service.Service farm, int state) {
        for (FarmStatus status : farms) {
            if (status.getFarm().getName().equals(farm.getName())) {
                status.setState(state);
                return;
            }
        }
        farms.add(new FarmStatus(farm, state));
    }
}

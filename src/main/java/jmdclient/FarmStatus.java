/*
 * Holds one data farm with a changeable state code; FarmGroup creates one per farm name and
 * updates its state in place.
 */
package jmdclient;

import jconnection.service.Service;

/** A data farm and its state: OK, BROKEN or INACTIVE. */
public class FarmStatus {
    /**
     * Only OK counts in isOk, so BROKEN and INACTIVE both read as not OK.
     */
    public static final int OK = 1;
    public static final int BROKEN = 2;
    public static final int INACTIVE = 3;

    private final Service farm;
    private int state;

    public FarmStatus(Service farm, int state) {
        this.farm = farm;
        this.state = state;
    }

    public Service getFarm() {
        return farm;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isOk() {
        return state == OK;
    }
}

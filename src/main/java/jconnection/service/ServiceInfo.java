package jconnection.service;

import jfix.FixFields;

/** The data farm an exchange config names: its name (tag 6010) and type (6011). */
public class ServiceInfo {
    private final String name;
    private final String type;

    public ServiceInfo(FixFields fields) {
        name = fields.getString(6010);
        type = fields.getString(6011);
    }

    public String toString() {
        return name + " " + type;
    }
}

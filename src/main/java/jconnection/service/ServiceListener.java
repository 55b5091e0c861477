package jconnection.service;

import jconnection.ConnectionEvent;

import jmdclient.AllServiceStatus;

/** Told when a data farm connects, drops, comes back or changes. */
public interface ServiceListener {
    void onServiceConnected(Service service, boolean include);

    void onServiceDropped(Service service);

    void onServiceUpdated(Service service, ConnectionEvent evt);

    void onServiceRestored(Service service);

    void onServiceChanged(Service service, ServiceType serviceType, boolean selected, ConnectionEvent msg,
            AllServiceStatus currentLevel);
}

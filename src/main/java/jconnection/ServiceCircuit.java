/*
 * Tracks the data farms of one connection. onMessage reads each type 1 status and records the
 * farm's state by name. It then updates the FarmMonitor's secondary farms for HISTORICAL_DATA, or
 * its primary farms otherwise, and tells each listener. The services map is kept apart:
 * updateService and restoreService add to it and removeService takes from it, while onMessage
 * leaves it alone. Shared state changes under this object's lock. Listeners and observers are
 * called after the lock is released, on a copy of their list taken under it.
 */
package jconnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.login.LoginHandler;

import jconnection.service.Service;
import jconnection.service.ServiceListener;
import jconnection.service.ServiceType;

import jmdclient.AllServiceStatus;
import jmdclient.ConnectionObserver;
import jmdclient.FarmMonitor;
import jmdclient.FarmStatus;

/**
 * The data farms behind a logged-in API connection. The server reports each farm in a type 1
 * message: 6010 its name, 6011 its ServiceType, 6012 its FarmStatus state, 58 a detail text.
 */
public class ServiceCircuit {
    public static final int SERVICE_STATUS = 1;

    private final LoginHandler loginHandler;
    private final Gateway gateway;
    /**
     * Volatile so getFarmMonitor can read it without the lock. close swaps in a new instance, so a
     * reference taken earlier keeps the old farms.
     */
    private volatile FarmMonitor farmMonitor = new FarmMonitor();
    private final List<ServiceListener> listeners = new ArrayList<ServiceListener>();
    private final List<ConnectionObserver> observers = new ArrayList<ConnectionObserver>();
    /**
     * The last state reported for each farm name. onMessage uses the previous entry to tell a
     * first report from a recovery.
     */
    private final Map<String, Integer> states = new HashMap<String, Integer>();
    private final Map<String, Service> services = new HashMap<String, Service>();

    public ServiceCircuit(LoginHandler loginHandler, Gateway gateway) {
        this.loginHandler = loginHandler;
        this.gateway = gateway;
    }

    public synchronized void addServiceListener(ServiceListener listener) {
        listeners.add(listener);
    }

    public synchronized void addConnectionObserver(ConnectionObserver observer) {
        observers.add(observer);
    }

    public FarmMonitor getFarmMonitor() {
        return farmMonitor;
    }

    /** The farms that are up. */
    public synchronized List<Service> getServices() {
        return new ArrayList<Service>(services.values());
    }

    public synchronized void removeService(Service service) {
        services.remove(service.getName());
    }

    public synchronized void updateService(Service service, ConnectionEvent event) {
        services.put(service.getName(), service);
    }

    public synchronized void restoreService(Service service) {
        services.put(service.getName(), service);
    }

    /** Forgets the farms, as the connection is gone, and tells the observers. */
    public void close() {
        List<ConnectionObserver> targets;
        synchronized (this) {
            services.clear();
            states.clear();
            farmMonitor = new FarmMonitor();
            targets = new ArrayList<ConnectionObserver>(observers);
        }
        for (ConnectionObserver observer : targets) {
            observer.onDisconnected();
        }
    }

    /** Takes a farm's status from the server and tells the listeners what changed. */
    public void onMessage(Message message) {
        if (message.getType() != SERVICE_STATUS) {
            return;
        }
        // A null or unknown type name, or a missing or non-numeric state, throws here before any
        // shared state is changed.
        ServiceType type = ServiceType.valueOf(message.get(6011));
        Service service = new Service(message.get(6010), type);
        int state = Integer.parseInt(message.get(6012));
        ConnectionEvent event = new ConnectionEvent(message.get(58));
        Integer old;
        List<ServiceListener> targets;
        synchronized (this) {
            old = states.put(service.getName(), state);
            (type == ServiceType.HISTORICAL_DATA ? farmMonitor.getSecondaryFarms() : farmMonitor.getPrimaryFarms())
                    .update(service, state);
            targets = new ArrayList<ServiceListener>(listeners);
        }
        // BROKEN and INACTIVE are tested before the previous state, so a farm first reported as
        // BROKEN is dropped, not connected. For example, a first report in any other state gives
        // onServiceConnected; a later BROKEN gives onServiceDropped; the next state that is not
        // INACTIVE gives onServiceRestored.
        for (ServiceListener listener : targets) {
            if (state == FarmStatus.BROKEN) {
                listener.onServiceDropped(service);
            } else if (state == FarmStatus.INACTIVE) {
                listener.onServiceChanged(service, type, false, event, AllServiceStatus.SOME_DISCONNECTED);
            } else if (old == null) {
                listener.onServiceConnected(service, true);
            } else if (old == FarmStatus.BROKEN) {
                listener.onServiceRestored(service);
            } else {
                listener.onServiceUpdated(service, event);
            }
        }
    }

    public String toString() {
        return "ServiceCircuit[" + gateway + "]";
    }
}

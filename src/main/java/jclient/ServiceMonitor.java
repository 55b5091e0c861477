package jclient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jconnection.service.Service;
import jconnection.service.ServiceType;

/** Which data farms of the session are up, and their last status text; listeners hear each update. */
public class ServiceMonitor {
    /** Told each status update of a farm. */
    public interface Listener {
        void onServiceStatus(Service service, ServiceType type, boolean selected, String detail);
    }

    private final Map<String, Boolean> states = new LinkedHashMap<String, Boolean>();
    private final List<Listener> listeners = new ArrayList<Listener>();

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void setServiceState(Service service, boolean up) {
        states.put(service.getName(), up);
    }

    public void update(Service service, ServiceType type, boolean selected, String detail) {
        List<Listener> targets;
        synchronized (this) {
            states.put(service.getName(), selected);
            targets = new ArrayList<Listener>(listeners);
        }
        for (Listener listener : targets) {
            listener.onServiceStatus(service, type, selected, detail);
        }
    }
}

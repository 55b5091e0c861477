package calrelor;

import jclient.ServiceMonitor;

import jconnection.service.Service;
import jconnection.service.ServiceType;

import jutils.Logger2;

/** Writes each farm status update of the API session to the gateway log. */
class ServiceMonitorListener implements ServiceMonitor.Listener {
    final ConnectionListener owner;

    ServiceMonitorListener(ConnectionListener owner) {
        this.owner = owner;
    }

    public void onServiceStatus(Service service, ServiceType type, boolean selected, String detail) {
        Logger2.log("Service " + service.getName() + " (" + type + ") " + (selected ? "on" : "off") + ": " + detail);
    }
}

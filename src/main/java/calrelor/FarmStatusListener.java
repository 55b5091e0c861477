/*
 * Turns farm monitor data into two status rows. Every connection or service event recomputes row 4
 * from the primary farms and row 5 from the secondary farms of the API circuit's farm monitor.
 * Each row gets a text that lists farm names grouped by status, plus an overall level. Service
 * events are also passed on to the circuit or the session, some before the refresh and some after
 * it. All of this relies on GatewayAdapter already holding a circuit and a session.
 */
package calrelor;

import java.util.Iterator;
import java.util.List;

import jconnection.ConnectionEvent;
import jconnection.service.Service;
import jconnection.service.ServiceListener;
import jconnection.service.ServiceType;

import jmdclient.AllServiceStatus;
import jmdclient.ConnectionObserver;
import jmdclient.FarmGroup;
import jmdclient.FarmStatus;

/**
 * Listens for connectivity changes of the services and the data farms and
 * shows the farm status in the user interface.
 */
class FarmStatusListener implements ServiceListener, ConnectionObserver {
  FarmStatusListener() { }

  private void refreshFarmStatuses() {
    updateFarmStatus(4, GatewayAdapter.getApiCircuit().getFarmMonitor().getPrimaryFarms());

    updateFarmStatus(5, GatewayAdapter.getApiCircuit().getFarmMonitor().getSecondaryFarms());
  }

  // Index 0 collects the farms that are OK, index 1 those in state 3,
  // index 2 all other farms that are not OK.
  private void updateFarmStatus(final int rowId, final FarmGroup farm) {
    // Each of the three passes walks the whole list, so OK farms are listed first, then state 3,
    // then the rest, whatever the list order.
    final boolean[] statusFlags = new boolean[3];
    final StringBuffer sb = new StringBuffer();
    for (int index = 0; index < 3; ++index) {
      // Makes each group's label appear once, before its first name; later names in that group are
      // joined with a comma.
      boolean firstInGroup = true;
      final List farmsList = farm.getFarms();
      for (Iterator it = farmsList.iterator(); it.hasNext();) {
        final FarmStatus farmStatus = (FarmStatus) it.next();
        // Null entries are skipped in every pass.
        if (farmStatus != null) {
          final boolean matches;
          switch (index) {
            case 0:
              matches = farmStatus.isOk();
              break;
            case 1:
              matches = !farmStatus.isOk() && farmStatus.getState() == 3;
              break;
            case 2:
              matches = !farmStatus.isOk() && farmStatus.getState() != 3;
              break;
            default:
              matches = false;
              break;
          }
          if (matches) {
            statusFlags[index] = true;
            if (!firstInGroup) {
              sb.append(", ");
            } else {
              // The first group written has no leading spaces and later groups are set apart by
              // two spaces: A OK, B in state 3 and C in state 1 give "label0: A  label1: B
              // label2: C".
              if (sb.length() == 0) {
                sb.append(GatewayAdapter.getStatusLabels()[index] + ": ");
              } else {
                sb.append("  " + GatewayAdapter.getStatusLabels()[index] + ": ");
              }
              firstInGroup = false;
            }
            sb.append(farmStatus.getFarm().getName());
          }
        }
      }
    }
    // Example: A OK and B in state 3 give ALL_GOOD, because state 3 does not lower the level while
    // some farm is OK. B alone gives SOME_DISCONNECTED. An empty group gives ALL_DISCONNECTED and
    // empty text.
    final AllServiceStatus serviceStatus;
    if (statusFlags[0]) {
      serviceStatus = statusFlags[2] ? AllServiceStatus.SOME_DISCONNECTED : AllServiceStatus.ALL_GOOD;
    } else {
      serviceStatus = statusFlags[1] ? AllServiceStatus.SOME_DISCONNECTED : AllServiceStatus.ALL_DISCONNECTED;
    }

    GatewayAdapter.getUserInterface().updateFarmConnectionStatus(
            rowId,
            sb.toString(),
            serviceStatus);
  }

  // ConnectionObserver
  public void onConnected() {
    refreshFarmStatuses();
  }

  public void onStatusChanged(final int flags) {
    refreshFarmStatuses();
  }

  public void onDisconnected() {
    refreshFarmStatuses();
  }

  // ServiceListener
  @Override
  public void onServiceConnected(Service service, boolean include) {
    // Marks the service as up in the session's tracker before the refresh.
    GatewayAdapter.getSession().getServiceTracker().setServiceState(service, true);
    refreshFarmStatuses();
  }

  @Override
  public void onServiceDropped(Service service) {
    // Here, and in the next two handlers, the refresh runs before the circuit is told to remove,
    // update or restore the service; the connected and changed handlers update the session first.
    refreshFarmStatuses();
    GatewayAdapter.getApiCircuit().removeService(service);
  }

  @Override
  public void onServiceUpdated(Service service, ConnectionEvent evt) {
    refreshFarmStatuses();
    GatewayAdapter.getApiCircuit().updateService(service, evt);
  }

  @Override
  public void onServiceRestored(Service service) {
    refreshFarmStatuses();
    GatewayAdapter.getApiCircuit().restoreService(service);
  }

  @Override
  public void onServiceChanged(Service service, ServiceType serviceType,
                               boolean selected, ConnectionEvent msg, AllServiceStatus currentLevel) {
    // msg must not be null, since its detail is read before the refresh.
    GatewayAdapter.getSession().getServiceMonitor().update(service, serviceType, selected, msg.getDetail());
    refreshFarmStatuses();
  }
}

/*
 * Runnable that delivers one set of contract details to every listener of a hierarchy through
 * onEvent, unless the hierarchy has been stopped.
 */
package portfolio2;

import java.util.HashSet;

import jclient.ContractDetails;

class NotifyListenersTask
    implements Runnable {
  final ContractDetails payload;

  final Hierarchy owner;

  NotifyListenersTask(Hierarchy owner,
      ContractDetails payload) {
    this.owner = owner;
    this.payload = payload;
  }

  public void run() {
    // Position.debug bypasses the stop check and ends the loop after the first listener has been
    // notified.
    boolean first=Position.debug;
    if (first||!Hierarchy.isStopped(this.owner)) {
      for (ListenerIf il : (HashSet<ListenerIf>) Hierarchy.getListeners(this.owner)) {
        il.onEvent(payload);
        if (first) break;
      }
    }
  }


}

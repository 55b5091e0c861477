/*
 * Runnable that hands one contract id to each listener of a hierarchy through onIndex, and does
 * nothing once that hierarchy is stopped.
 */
package portfolio2;

import java.util.HashSet;

class NotifyConidListenersTask
    implements Runnable {

  final Integer conid;

  final Hierarchy owner;

  NotifyConidListenersTask(Hierarchy owner,
      Integer conid) {
    this.owner = owner;
    this.conid = conid;

  }

  public void run() {
    // With Position.debug set, the stop check is skipped and only the first listener is called.
    boolean first=Position.debug;
    if (!first && Hierarchy.isStopped(this.owner)) return;
    for (ListenerIf il : (HashSet<ListenerIf>) Hierarchy.getListeners(this.owner)) {
      il.onIndex(conid);
      if (first) return;
    }
  }


}

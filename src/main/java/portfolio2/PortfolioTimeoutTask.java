/*
 * Timer task that calls the tracker's timeout handler while holding the logger's lock, which
 * serializes it with other code taking that lock.
 */
package portfolio2;

import java.util.TimerTask;

import jutils.Logger2;

class PortfolioTimeoutTask
    extends TimerTask {

  final ContractResolveTracker handler;

  PortfolioTimeoutTask(
      ContractResolveTracker handler) {
    this.handler = handler;
  }

  public void run() {
    synchronized (Logger2.getLock()) {
      handler.onTimeOut();
    }
  }

}

/*
 * Timer task that only sets the owner's pending-notification flag; the notification itself is
 * handled elsewhere.
 */
package app.jalvatra;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

  final PortfolioManager owner;
  
  RefreshTask(PortfolioManager owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // mark a notification as pending
    PortfolioManager.setPending(owner, true);
  }
}

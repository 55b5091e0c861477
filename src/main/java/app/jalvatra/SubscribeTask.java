package app.jalvatra;

import java.util.TimerTask;

import jutils.Logger2;

class SubscribeTask extends TimerTask {
  final PortfolioManager owner;
  final String key;
  SubscribeTask(PortfolioManager owner, String key) {
    this.owner = owner;
    this.key = key;
  }
  @Override
  public void run() {
    try {
      owner.registerKey(key);
      PortfolioManager.pendingKeys(owner).add(key);
      owner.flushUpdates();
    } catch (Throwable t) {
      Logger2.error(t);
    }
  }    
}

package app.jalvatra;

import java.util.TimerTask;

import jutils.Logger2;

import portfolio2.PortfolioRiskModel;

class SubscribeAndAddTask extends TimerTask {

  final PortfolioManager owner;
  final String key;
  final PortfolioRiskModel listener;
  
  SubscribeAndAddTask(PortfolioManager owner, String key, PortfolioRiskModel listener) {
    this.owner = owner;
    this.key = key;
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      owner.registerKey(key);
      PortfolioManager.activeKeys(owner).add(key);
      PortfolioHolder ph = owner.getHolder(listener);
      listener.setJalvaTra(ph);
      owner.flushUpdates();
    } catch (Throwable t) {
      Logger2.error(t); 
    }
  }    
}

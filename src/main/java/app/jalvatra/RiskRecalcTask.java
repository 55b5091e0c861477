/*
 * Timer task that looks up the portfolio state stored under its key and asks its risk tasks to
 * recalculate. Outside DEBUG it returns quietly when no state exists.
 */
package app.jalvatra;

import java.util.TimerTask;

import jutils.Logger2;

class RiskRecalcTask extends TimerTask {

  final PortfolioManager owner;
  final String key;
  RiskRecalcTask(PortfolioManager owner, String key) {
    this.owner = owner;
    this.key = key;
  }
  @Override
  public void run() {
    // Every Throwable is logged, not rethrown. An exception escaping a java.util.Timer task would
    // end that timer's thread.
    try {
      PortfolioState ps = (PortfolioState) PortfolioManager.portfoliosOf(owner).get(key);
      if (!PortfolioManager.DEBUG && ps ==null) return;
      ps.getRiskTasks().recalculate();
    } catch (Throwable t) {
      Logger2.error(t);
    }
  }
}

/*
 * Dependency listener bound to a PortfolioHolder; both its ready and error callbacks do nothing,
 * so any notification passed to it is dropped.
 */
package app.jalvatra;

import trading.dependency.DependencyListener;
import trading.dependency.DependencyNode;

class DependencyObserverAdapter  implements DependencyListener {
  final PortfolioHolder owner;
  DependencyObserverAdapter(PortfolioHolder owner) {
    this.owner = owner;
  }
  public void onDataReady(DependencyNode dpd) {}
  public void onDataError(DependencyNode dpd, String error) {}
}

/*
 * Combines its parts into one dependency. Starting it adds it as a listener of each part, which
 * starts each part or reports a part's known outcome at once, and each answer comes back through
 * onDataReady or onDataError. It becomes ready once every part is ready, and fails on the first
 * error, naming that part. Stop detaches and stops the parts and resets the state, so a later
 * listener can start it again.
 */
package trading.dependency;

import java.util.ArrayList;
import java.util.List;

/** Ready once all its parts are ready; fails with the first part that fails. */
public class CompositeDependency extends Dependency {
  protected final List parts = new ArrayList();

  private final String name;

  private String message = "";

  public CompositeDependency() {
    this("Composite");
  }

  public CompositeDependency(String name) {
    this.name = name;
  }

  public void add(DependencyNode part) {
    parts.add(part);
  }

  @Override
  protected void start() {
    if (parts.isEmpty()) {
      notifyReady();
      return;
    }
    DependencyNode[] all = (DependencyNode[]) parts.toArray(new DependencyNode[parts.size()]);
    for (int i = 0; i < all.length; i++) {
      all[i].addListener(this);
    }
  }

  @Override
  public void stop() {
    for (int i = 0; i < parts.size(); i++) {
      DependencyNode part = (DependencyNode) parts.get(i);
      part.removeListener(this);
      part.stop();
    }
    setEvent(DependencyEvent.RESET);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  protected String getMessage() {
    return message;
  }

  public void onDataReady(DependencyNode part) {
    if (isReady()) return;
    for (int i = 0; i < parts.size(); i++) {
      if (!((DependencyNode) parts.get(i)).isReady()) return;
    }
    notifyReady();
  }

  public void onDataError(DependencyNode part, String msg) {
    // Only the first failure is reported, so the message keeps the part that failed first.
    if (getState() == DependencyState.ERROR) return;
    message = name + ": " + part.getName() + " " + msg;
    notifyError();
  }
}

package trading.dependency;

import java.util.ArrayList;
import java.util.List;

/**
 * Something that becomes ready or fails. It starts when its first listener is added; a listener
 * added after the outcome is told of it at once.
 */
public abstract class DependencyNode {
  private final List listeners = new ArrayList();

  private final List stateListeners = new ArrayList();

  private DependencyState state = DependencyState.UNKNOWN;

  private boolean started;

  protected abstract void start();

  public abstract void stop();

  public abstract String getName();

  protected abstract String getMessage();

  public DependencyState getState() {
    return state;
  }

  public boolean isReady() {
    return state == DependencyState.READY;
  }

  public void addListener(DependencyListener l) {
    synchronized (this) {
      if (!listeners.contains(l)) listeners.add(l);
    }
    if (state == DependencyState.READY) {
      l.onDataReady(this);
    } else if (state == DependencyState.ERROR) {
      l.onDataError(this, getMessage());
    } else if (!started) {
      started = true;
      setState(DependencyState.PENDING);
      start();
    }
  }

  /** What uses this node: the node itself, unused once its last listener is gone. */
  public DependencyNode getUsage() {
    return this;
  }

  public synchronized boolean isUnused() {
    return listeners.isEmpty();
  }

  public synchronized void removeListener(DependencyListener l) {
    listeners.remove(l);
  }

  public synchronized void addStateListener(DependencyStatus l) {
    if (!stateListeners.contains(l)) stateListeners.add(l);
  }

  /** Marks this ready and tells the listeners. */
  protected void notifyReady() {
    setState(DependencyState.READY);
    DependencyListener[] ls = listeners();
    for (int i = 0; i < ls.length; i++) {
      ls[i].onDataReady(this);
    }
  }

  /** Marks this failed and tells the listeners its message. */
  protected void notifyError() {
    setState(DependencyState.ERROR);
    DependencyListener[] ls = listeners();
    for (int i = 0; i < ls.length; i++) {
      ls[i].onDataError(this, getMessage());
    }
  }

  /** Records the event's state without telling anyone; RESET lets the node start again. */
  protected void setEvent(DependencyEvent event) {
    state = event.state;
    if (event == DependencyEvent.RESET) started = false;
  }

  /** Records the event's state and tells the state listeners. */
  protected void fire(DependencyEvent event) {
    setState(event.state);
  }

  private void setState(DependencyState next) {
    state = next;
    DependencyStatus[] ls;
    synchronized (this) {
      ls = (DependencyStatus[]) stateListeners.toArray(new DependencyStatus[stateListeners.size()]);
    }
    for (int i = 0; i < ls.length; i++) {
      if (this instanceof Dependency) ls[i].updateState((Dependency) this);
    }
  }

  private synchronized DependencyListener[] listeners() {
    return (DependencyListener[]) listeners.toArray(new DependencyListener[listeners.size()]);
  }
}

/*
 * Tracks keys queried in batches: requery puts a key in queued and starts one recurring refresh
 * task on the subclass timer, while touch, publishValue and publishError take it out of pending
 * and, once pending is empty, set expiresAt to now plus expiryMillis. queued and completed are
 * guarded by the hub's own lock; pending is a synchronized set used outside it. The refresh task
 * reads and updates this state through the static accessors, and subclasses supply the timer,
 * batch size and the queryAll call that sends a set of keys.
 */
package trading.dependency;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

/** Buffers changes in order to support batch publishing */
public abstract class ExpiringQueryHub extends QueryHub {
  /**
   * Keys asked of the source and not yet answered; answers may arrive on another thread, so the
   * set locks itself.
   */
  private final Set pending = Collections.synchronizedSet(new HashSet());
  
  private final Set queued = new HashSet();
  
  private final Set completed = new HashSet();
  
  private DebugFlags refreshTask = null;
  
  private final long periodMillis;
    
  /**
   * Volatile so a deadline written by an answering thread is seen by the timer thread running the
   * refresh task.
   */
  private volatile long expiresAt = 0;
  
  private int expiryMillis = 1000;
  
  private int count = 0;
  
  private int retries = 5;
  
  @Override
  public abstract Object load(Object o);
  
  protected abstract Timer timer();
  
  protected abstract void queryAll(Set keySet);
  
  protected abstract int bufferSize();
  
  @Override
  protected abstract String name();
  
  /** Hold for this many millis before requerying */
  public void setExpiryMillis(int i) {
    this.expiryMillis = i;
  }
  
  protected void setRetries(int i) {
    this.retries = i;
  }
  
  /** 
   * @param period timer delay and period in millis */
  public ExpiringQueryHub(long period) {
    super();
    this.periodMillis = period;
  }
  
  /** Submitter signaling unchanged */
  public void touch(Object key) {
    synchronized(this) {
      queued.remove(key);
      completed.add(key);
    }
    pending.remove(key);
    if (!pending.isEmpty()) return;
    // Only the last outstanding key sets the deadline; e.g. with keys 1 and 2 pending, touching 1
    // leaves expiresAt unchanged and touching 2 sets it to now plus 1000.
    expiresAt = System.currentTimeMillis() + expiryMillis; 
  }
  
  @Override
  public boolean publishValue(Object o, Object result) {
    boolean r = super.publishValue(o, result);
    pending.remove(o);
    if (pending.isEmpty()) {
      expiresAt = System.currentTimeMillis() + expiryMillis;
    }
    return r;
  }
  
  @Override
  public void publishError(Object o, String msg) {
    super.publishError(o, msg);
    pending.remove(o);
    if (!pending.isEmpty()) return;
    expiresAt = System.currentTimeMillis() + expiryMillis; 
  }
  
  @Override
  public void clear() {
    synchronized(this) {
      if (refreshTask != null) {
        refreshTask.cancel();
        // Dropping the cancelled task lets the next requery schedule a new one.
        refreshTask = null;
        expiresAt = 0;
      }
      queued.clear();
      completed.clear();
    }
    pending.clear();
    super.clear();
  }
  
  protected void onBatchDone(Set completed) { }

  /** Whether the key is in this round's batches: queued, asked or answered. */
  protected boolean isBuffered(Object key) {
    synchronized(this) {
      // queued and completed are checked under the hub's lock, pending after it, because pending
      // locks itself.
      if (queued.contains(key) || completed.contains(key)) return true;
    }
    return pending.contains(key);
  }

  /** Takes the key out of the batches. */
  protected void removeBuffer(Object key) {
    synchronized(this) {
      queued.remove(key);
      completed.remove(key);
    }
    pending.remove(key);
  }

  /** A key whose state is cleared leaves the batches too. */
  @Override
  protected void clearState(Object key) {
    super.clearState(key);
    // QueryHub.removeEntry calls clearState when a key loses its last listener, so that key also
    // leaves every batch set.
    removeBuffer(key);
  }
  
  /** called from flow */
  @Override
  protected void requery(Object o) {
    synchronized(this) {
      queued.add(o);
      // A requeried key moves back from answered to waiting, so the round treats it as unanswered
      // again.
      completed.remove(o);
      if (refreshTask == null) {
        refreshTask = new DebugFlags(this,null);
        // The first run waits one full period, e.g. 2000 millis for CovarianceQueryFactory.
        timer().schedule(refreshTask,periodMillis,periodMillis);
      }
    }
  }
  
  // accessors used by the refresh task
  static Set completedOf(ExpiringQueryHub hub) {
    return hub.completed;
  }
  
  static int incrementCount(ExpiringQueryHub hub) {
    return ++hub.count;
  }
  
  static int retriesOf(ExpiringQueryHub hub) {
    return hub.retries;
  }
  
  static long expiresAtOf(ExpiringQueryHub hub) {
    return hub.expiresAt;
  }
  
  static long setExpiresAt(ExpiringQueryHub hub, long expiresAt) {
    hub.expiresAt = expiresAt;
    return expiresAt;
  }
  
  static int setCount(ExpiringQueryHub hub, int count) {
    hub.count = count;
    return count;
  }
  
  static Set pendingOf(ExpiringQueryHub hub) {
    return hub.pending;
  }
  
  static Set queuedOf(ExpiringQueryHub hub) {
    return hub.queued;
  }
  
  static DebugFlags setRefreshTask(ExpiringQueryHub hub, DebugFlags task) {
    hub.refreshTask = task;
    return task;
  }
}

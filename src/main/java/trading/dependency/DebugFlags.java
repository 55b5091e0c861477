package trading.dependency;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

/**
 * An expiring hub's refresh task. Once the keys of the last batch have all answered and the expiry
 * has passed, it queries the next batch of queued keys. Keys still unanswered after the hub's
 * retries fail. With nothing queued or pending it tells the hub the batch is done and
 * ends, so the next requery schedules a new task.
 */
class DebugFlags extends TimerTask {
  private final ExpiringQueryHub hub;

  DebugFlags(ExpiringQueryHub hub, Object unused) {
    this.hub = hub;
  }

  @Override
  public void run() {
    Set batch = new HashSet();
    Set done = null;
    List unanswered = null;
    synchronized (hub) {
      Set pending = ExpiringQueryHub.pendingOf(hub);
      Set queued = ExpiringQueryHub.queuedOf(hub);
      if (!pending.isEmpty()) {
        if (ExpiringQueryHub.incrementCount(hub) <= ExpiringQueryHub.retriesOf(hub)) return;
        ExpiringQueryHub.setCount(hub, 0);
        synchronized (pending) {
          unanswered = new ArrayList(pending);
        }
      } else if (queued.isEmpty()) {
        done = new HashSet(ExpiringQueryHub.completedOf(hub));
        ExpiringQueryHub.completedOf(hub).clear();
        cancel();
        ExpiringQueryHub.setRefreshTask(hub, null);
      } else {
        if (System.currentTimeMillis() < ExpiringQueryHub.expiresAtOf(hub)) return;
        ExpiringQueryHub.setCount(hub, 0);
        List keys = new ArrayList(queued);
        for (Iterator it = keys.iterator(); it.hasNext() && batch.size() < hub.bufferSize(); ) {
          Object key = it.next();
          queued.remove(key);
          batch.add(key);
        }
        pending.addAll(batch);
      }
    }
    if (unanswered != null) {
      for (int i = 0; i < unanswered.size(); i++) {
        hub.publishError(unanswered.get(i), "no answer");
      }
    } else if (done != null) {
      hub.onBatchDone(done);
    } else {
      hub.queryAll(batch);
    }
  }
}

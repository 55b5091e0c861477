package trading.dependency;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * A batch cache's flush task: once the hold after the last published value has passed, it takes up
 * to a batch of queued keys and executes each. After ten idle runs it ends, so the next requery
 * schedules a new task.
 */
class BatchFlushTask extends TimerTask {
  private static final int IDLE_RUNS = 10;

  private final BatchQueryCache cache;

  BatchFlushTask(BatchQueryCache cache, Object unused) {
    this.cache = cache;
  }

  @Override
  public void run() {
    List keys = new ArrayList();
    synchronized (cache) {
      List batch = BatchQueryCache.batchOf(cache);
      if (batch.isEmpty()) {
        if (BatchQueryCache.incrementCount(cache) < IDLE_RUNS) return;
        cancel();
        BatchQueryCache.setTask(cache, null);
        BatchQueryCache.setCount(cache, 0);
        return;
      }
      if (System.currentTimeMillis() < BatchQueryCache.nextFlushOf(cache)) return;
      BatchQueryCache.setCount(cache, 0);
      while (!batch.isEmpty() && keys.size() < BatchQueryCache.batchSizeOf(cache)) {
        keys.add(batch.remove(0));
      }
    }
    for (int i = 0; i < keys.size(); i++) {
      cache.execute(keys.get(i));
    }
  }
}

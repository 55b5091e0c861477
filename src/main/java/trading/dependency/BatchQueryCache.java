/*
 * Collects requested keys into a batch list and schedules one recurring BatchFlushTask on the
 * session timer when the first key arrives, so keys can go out in groups. The task reaches this
 * cache's batch, count, batch size and flush deadline through the static accessors, and
 * publishValue pushes that deadline forward on each answer. clear cancels the task and empties the
 * batch.
 */
package trading.dependency;

import java.util.LinkedList;
import java.util.List;

import portfolio2.IaContext;

/** Buffers changes in order to support batch publishing */
public abstract class BatchQueryCache extends ValueCache {
  /**
   * Period in millis between runs of the flush task; its first run comes 100 millis after
   * scheduling.
   */
  private int flushIntervalMillis = 1000;
  
  private int expiryMillis = 1000;
  
  private int batchSize = 20;
 
  private long nextFlush = 0;
  
  private int count = 0;
  
  private final List batch = new LinkedList();
  
  private BatchFlushTask task = null;
  
  protected abstract void execute(Object o);
  
  /** Hold for this many millis before requerying */
  public void setExpiryMillis(int i) {
    this.expiryMillis = i;
  }
  
  /** Batch size */
  public void setBatchSize(int i) {
    this.batchSize = i;
  }
  
  @Override
  protected void requery(Object o) {
    synchronized(this) {
      if (batch.isEmpty()) {
        // A task is scheduled only when none exists; because clear sets it back to null, the next
        // requery after a clear schedules a fresh one.
        if (task == null) {
          task = new BatchFlushTask(this,null);
          IaContext t = IaContext.getInstance();
          t.getSessionTimer().schedule(
            task, 
            100,
            flushIntervalMillis);
        }
        batch.add(o);
      }
      else {
        batch.add(o);
      }
    }
  }
  
  @Override
  public void clear() {
    synchronized(this) {
      batch.clear();
      if (task != null) {
        task.cancel();
        task = null;
      }
    }
    super.clear();
  }
  
  @Override
  public boolean publishValue(Object o, Object result) {
    boolean r = super.publishValue(o, result);
    // Each answer moves the flush deadline to now plus expiryMillis, e.g. an answer at time 5000
    // with the default 1000 gives 6000.
    nextFlush = System.currentTimeMillis() + expiryMillis;
    return r;
  }
  
  // accessors used by the flush task
  static int incrementCount(BatchQueryCache cache) {
    return ++cache.count;
  }
  
  static long nextFlushOf(BatchQueryCache cache) {
    return cache.nextFlush;
  }
  
  static int setCount(BatchQueryCache cache, int count) {
    cache.count = count;
    return count;
  }
  
  static int batchSizeOf(BatchQueryCache cache) {
    return cache.batchSize;
  }
  
  static List batchOf(BatchQueryCache cache) {
    return cache.batch;
  }
  
  static BatchFlushTask setTask(BatchQueryCache cache, BatchFlushTask task) {
    cache.task = task;
    return task;
  }
}

package trading.dependency;

import java.util.Hashtable;

/**
 * Keeps the last published value per key so load returns it, and drops it when a key loses its
 * last listener.
 */
public abstract class ValueCache extends QueryHub {
  private final Hashtable values = new Hashtable();
  
  @Override
  protected abstract void requery(Object o);
  
  @Override
  public Object load(Object o) {
    return values.get(o);
  }
  
  @Override
  public boolean publishValue(Object o, Object result) {
    // Stored before listeners run, even with no listeners, so a later subscribe that calls load
    // sees it.
    values.put(o, result);
    return super.publishValue(o, result);
  }
  
  @Override
  public synchronized void unsubscribe(Object o, BasicListener cl) {
    super.unsubscribe(o, cl);
    if (hasListeners(o)) return;
    // With the value and state gone, the next subscribe loads null and requeries the source.
    removeValue(o);
  }
  
  @Override
  public void clear() {
    super.clear();
    values.clear();
  }
  
  protected Object removeValue(Object o) {
    return values.remove(o);
  }
  
}

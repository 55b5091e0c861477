package trading.dependency;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import jutils.Logger2;

/**
 * Tracks, per key, a state (LOADING, REQUESTED, VALID or FAILED), the last error, the listeners,
 * and per listener the keys it subscribed to.
 */
public abstract class QueryHub {
  public static final Integer
    LOADING = new Integer(0),
    REQUESTED = new Integer(1),
    VALID = new Integer(2),
    FAILED = new Integer(3);

  private final Hashtable states = new Hashtable();
  private final Hashtable errors = new Hashtable();
  
  private final Hashtable listeners = new Hashtable();
  
  private final Hashtable subs = new Hashtable();
  
  private final Hashtable entries = new Hashtable();

  /** Load value for this key.  If value is not immediately available, return null and then 
   * submit your request to the source.  Return value to signal when available.*/
  public abstract Object load(Object o);
  
  /** Request value from source.  Normally this will cause another flow to
   * subscribe, and do something, and then publish outcome to hub.  At which
   * point the hub will notify any listeners. */
  protected abstract void requery(Object o);
  
  /** Report name for error logging */
  protected abstract String name();

  /** Called by submitter to publish value */
  public boolean publishValue(Object o, Object result) {
    // Values for keys with no listener are dropped and false is returned, with no state recorded.
    if (!hasListeners(o)) return false;
    states.put(o, VALID);
    errors.remove(o);
    Set t = (Set)listeners.get(o);
    if (t == null) return true;
    // Listeners are copied to an array first, so a callback may subscribe or unsubscribe without
    // disturbing this loop.
    BasicListener[] args = ((BasicListener[])t.toArray(
        new BasicListener[t.size()]));
    for (int i = 0, n = args.length; i < n; i++) {
      args[i].onValue(o,result);
    }
    return true;
  }
  
  /** Called by submitter to publish error */
  public void publishError(Object o, String msg) {
    Logger2.log(o + " " + msg);
    errors.put(o,msg);
    states.put(o, FAILED);
    Set t = (Set) listeners.get(o);
    if (t ==  null) return;
    BasicListener[] args = ((BasicListener[])t.toArray(
        new BasicListener[t.size()]));
    for (int i = 0, n = args.length; i < n; i++) {
      args[i].onError(o,msg);
    }
  }
  
  /** Called by flow to continue re-query and updating of data */
  public void refresh(Object o) {
    // Requerying stops once the last listener has gone.
    if (listeners.get(o) == null) {
      Logger2.log(name() + " No need to requery as no listener for " + o);
      return;
    }
    states.put(o, REQUESTED);
    requery(o);
  }
  
  /** Create and add listener for this key */
  public void subscribe(Object o, BasicListener cl) {
    // The listener is registered before load or requery, so a value published during this call
    // already reaches it.
    addToTable(o,cl,listeners);
    addToTable(cl,o,subs);
    // The state is read before it may change below. For a new key it stays null, so none of the
    // branches after this block fire, and the listener gets only what was published above.
    Integer state = (Integer) states.get(o);
    if (state == null) {
      states.put(o, LOADING);
      Object res = load(o);
      if (res != null) {
        // value is available immediately
        publishValue(o, res);
        // state must be valid
      }
      else {
        states.put(o, REQUESTED);
        requery(o);
      }
    }
    // States are compared by identity, which holds only while states stores just the four
    // constants. LOADING and REQUESTED wait for a later publish.
    if (state == REQUESTED) return;
    if (state == VALID) {
      // signal cached value
      cl.onValue(o, load(o));
    }
    else if (state == FAILED) {
      cl.onError(o, getErrorMessage(o));
    }  
  }
  
  /** Remove this listener */
  public void unsubscribe(Object key, BasicListener cl) {
    removeFromTable(key, cl, listeners);
    removeFromTable(cl, key, subs);
    // The entry and state are removed only when the key's last listener leaves.
    if (hasListeners(key)) return;
    removeEntry(key);
  }
  
  /** Called when some listener is detached from the system */
  public void detachListener(BasicListener cl) {
    // Taking the set out of subs first means unsubscribe finds nothing to change in subs, so t is
    // not modified while it is iterated.
    Set t = (Set) subs.remove(cl);
    if (t == null) return;
    for (Iterator it = t.iterator(); it.hasNext(); ) {
      Object key = it.next();
      unsubscribe(key,cl);
    }
  }

  /**
   * Creates at most one entry per subject, under the hub lock.
   */
  public synchronized TestFlags entryFor(Object subject) {
    TestFlags e = (TestFlags) entries.get(subject);
    if (e == null) {
      e = new TestFlags(subject,this);
      entries.put(subject, e);
    }
    return e;
  }
  
  public TestFlags removeEntry(Object key) {
    TestFlags r = (TestFlags) entries.remove(key);
    if (r != null) r.dispose();
    // Clearing state makes the next subscribe for this key call load again.
    clearState(key);
    return r;
  }

  public void clear() {
    states.clear();
    errors.clear();
    listeners.clear();
    subs.clear();
    entries.clear();
  }

  private void addToTable(Object found, Object fi, Hashtable table) {
    Set t = (Set) table.get(found);
    if (t == null) {
      // Sets are synchronized because publishes copy them while other threads subscribe.
      t = Collections.synchronizedSet(new HashSet());
      table.put(found, t);
    }
    t.add(fi);
  }

  private void removeFromTable(Object found, Object fi, Hashtable table) {
    Set t = (Set) table.get(found);
    if (t == null) return;
    t.remove(fi);
    // Empty sets are removed because hasListeners only checks that a set is present.
    if (t.isEmpty()){
      table.remove(found);
    }    
  }

  private String getErrorMessage(Object o) {
    return (String) errors.get(o);
  }
  
  protected boolean hasListeners(Object o) {
    return listeners.get(o) != null;
  }
  
  protected void clearState(Object o) {
    states.remove(o);
    errors.remove(o);
  }
  
  protected Integer getState(Object o) {
    return (Integer) states.get(o);
  }
}

/*
 * Answers each key by building a dependency node through the subclass and listening to it; when
 * the node reports ready, the node itself is published as the key's value, and an error publishes
 * its message. Two tables map key to node and node to key while the node is outstanding.
 */
package trading.dependency;

import java.util.Hashtable;

/** Subscription temporarily registered */ 
public abstract class SubscriptionCache extends ValueCache 
  implements DependencyListener {
  private final Hashtable subscriptions = new Hashtable();
  
  private final Hashtable subscriptionKeys = new Hashtable();
  
  protected Hashtable getKeys() {
    return subscriptionKeys;
  }
  
  @Override
  protected void requery(Object o) {
    DependencyNode s = createSubscription(o);
    // A null node, as when the subclass has already published an error, registers nothing.
    if (s == null) return;
    subscriptions.put(o, s);
    subscriptionKeys.put(s, o);
    s.addListener(this);
  }
  
  @Override
  protected abstract String name();

  protected abstract DependencyNode createSubscription(Object o);

  protected void releaseKey(Object key) {
    super.clearState(key);
    DependencyNode s = (DependencyNode) subscriptions.remove(key);
    if (s != null) subscriptionKeys.remove(s);
  }
  
  public void onDataReady(DependencyNode result) {
    onSubscriptionClosed((Dependency) result);
  }

  public void onDataError(DependencyNode subject, String msg) {
    onSubscriptionError((Dependency) subject, msg);
  }

  public void onSubscriptionClosed(Dependency result) {
    Object o = subscriptionKeys.remove(result);
    // A node no longer in the table, already reported or released, is ignored, so each
    // registration publishes at most once.
    if (o == null) return;
    subscriptions.remove(o);
    publishValue(o, result);
  }

  public void onSubscriptionError(Dependency subject, String msg) {
    Object o = subscriptionKeys.remove(subject);
    if (o == null) return;
    subscriptions.remove(o);
    publishError(o, msg);
  }
  
}

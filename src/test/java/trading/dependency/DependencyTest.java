/*
 * Builds dependency chains and groups on entries of ValueCache subclasses, and publishes answers
 * by hand to check when readiness and errors are reported. A chain asks for its next entry only
 * after the one before it resolves. A group reports ready only when every part is ready, and
 * reports only its first error. The last test checks that an ExpiringQueryHub sends keys in
 * batches no larger than its buffer size and queries again after clear.
 */
package trading.dependency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** A position's dependencies are solved before its risk; the caches they rest on. */
public class DependencyTest {

  /** A cache whose values come only from publishValue/publishError, as the server's answers do. */
  static class Answers extends ValueCache {
    /**
     * requery does nothing, so an entry changes only when a test calls publishValue or
     * publishError.
     */
    final String label;
    Answers(String label) { this.label = label; }
    @Override protected void requery(Object o) { }
    @Override protected String name() { return label; }
  }

  @Test
  public void chainIsReadyOnlyOnceEachPartIsAndAMissingContractStaysPending() {
    Answers contracts = new Answers("Contract");
    Answers listings = new Answers("ListEx");
    DependencyChain chain = new DependencyChain("pos 1");
    chain.add(contracts.entryFor(1));
    chain.add(listings.entryFor(1));
    DependencyGroup group = new DependencyGroup("risk");
    group.add(chain);
    DependencyChain missing = new DependencyChain("pos 2");
    missing.add(contracts.entryFor(2));
    group.add(missing);
    final StringBuilder told = new StringBuilder();
    group.addListener(new DependencyListener() {
      public void onDataReady(DependencyNode d) { told.append("ready "); }
      public void onDataError(DependencyNode d, String m) { told.append("error " + m); }
    });

    // the chain asks for the listing only once the contract is there
    assertFalse(listings.hasListeners(1));
    // Publishing contract 1 is what makes the chain subscribe to listing 1.
    contracts.publishValue(1, "contract 1");
    assertTrue(listings.hasListeners(1));
    listings.publishValue(1, "NYSE");
    // With both of its parts answered, the chain is ready.
    assertTrue(chain.isReady());
    // contract 2 never comes: the group waits
    assertEquals(DependencyState.PENDING, missing.getState());
    // Contract 2 is still pending, so the group has told its listener nothing.
    assertEquals("", told.toString());
    // The last pending part arrives, and the group reports ready exactly once.
    contracts.publishValue(2, "contract 2");
    assertEquals("ready ", told.toString());

    DependencyChain failing = new DependencyChain("pos 3");
    failing.add(contracts.entryFor(3));
    failing.addListener(new DependencyListener() {
      public void onDataReady(DependencyNode d) { told.append("ready "); }
      public void onDataError(DependencyNode d, String m) { told.append("error"); }
    });
    // An error on the chain's only entry moves the chain to ERROR.
    contracts.publishError(3, "no such contract");
    assertEquals(DependencyState.ERROR, failing.getState());
  }

  @Test
  public void groupFailsOnceWithItsFirstFailingPart() {
    Answers contracts = new Answers("Contract");
    Answers listings = new Answers("ListEx");
    DependencyGroup group = new DependencyGroup("risk");
    group.add(contracts.entryFor(5));
    group.add(listings.entryFor(5));
    final StringBuilder told = new StringBuilder();
    group.addListener(new DependencyListener() {
      public void onDataReady(DependencyNode d) { told.append("ready "); }
      public void onDataError(DependencyNode d, String m) { told.append("error " + m + "; "); }
    });
    // The group reports the first error; the listing error that follows must add nothing to told.
    contracts.publishError(5, "no such contract");
    String first = told.toString();
    listings.publishError(5, "no listing");
    assertTrue(first.contains("no such contract"));
    assertEquals(first, told.toString());
  }

  /**
   * bufferSize 2 caps each batch at two keys, and queryAll records every batch instead of sending
   * it. The hub runs on its own daemon Timer with expiry 0 and 20 retries.
   */
  static class Batches extends ExpiringQueryHub {
    final Timer timer = new Timer(true);
    final LinkedBlockingQueue<Set> queried = new LinkedBlockingQueue<Set>();
    Batches() { super(20); setExpiryMillis(0); setRetries(20); }
    @Override public Object load(Object o) { return null; }
    @Override protected Timer timer() { return timer; }
    @Override protected void queryAll(Set keys) { queried.add(keys); }
    @Override protected int bufferSize() { return 2; }
    @Override protected String name() { return "batches"; }
  }

  @Test
  public void expiringHubQueriesInBatchesAndAgainAfterAClear() throws Exception {
    Batches hub = new Batches();
    BasicListener l = new BasicListener() {
      public void onValue(Object key, Object value) { }
      public void onError(Object key, String msg) { }
    };
    // Three subscriptions give a first batch of two keys. The third key waits until both keys in
    // that batch are answered.
    hub.subscribe(1, l);
    hub.subscribe(2, l);
    hub.subscribe(3, l);
    assertEquals(2, hub.queried.poll(5, TimeUnit.SECONDS).size());
    // the next batch waits for the answers of the first
    assertEquals(null, hub.queried.poll(200, TimeUnit.MILLISECONDS));
    hub.publishValue(1, "a");
    hub.publishValue(2, "b");
    // Once keys 1 and 2 are answered, the remaining key 3 goes out alone.
    assertEquals(1, hub.queried.poll(5, TimeUnit.SECONDS).size());

    // After clear, a new subscription to 4 must start a fresh batch that contains 4.
    hub.clear();
    hub.subscribe(4, l);
    Set next = hub.queried.poll(5, TimeUnit.SECONDS);
    assertTrue(next != null && next.contains(4));
  }
}

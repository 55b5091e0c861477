/*
 * Creates a stock and two options on it with the shared contract helper, then loads one option
 * into a Hierarchy built on a default-account Portfolio. The listener records every id passed to
 * onIndex, and drainTimer waits on the session timer before each check. After clear, loading the
 * second option must add nothing to that record.
 */
package portfolio2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import jclient.ContractDetails;
import jfix.DescriptionFormatter;

import static ia.var.HierarchyLoaderTest.contract;

/** The risk model's hierarchy: a contract placed under its underlying is told to its listeners once; a cleared one tells none. */
public class HierarchyTest {

    /**
     * Queues a countdown on the session timer with delay 0 and waits up to five seconds for it to
     * run. The test calls it after each load, and a timeout fails the test.
     */
    private static void drainTimer() throws Exception {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        IaContext.getInstance().getSessionTimer().runLater(done::countDown, 0);
        assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
    }

    @Test
    public void aPlacedContractIsToldOnceAndAClearedHierarchyTellsNone() throws Exception {
        ContractDetails stock = contract(910, DescriptionFormatter.STOCK, null);
        contract(911, DescriptionFormatter.OPTION, stock);
        contract(912, DescriptionFormatter.OPTION, stock);
        Hierarchy hierarchy = new Hierarchy(new Portfolio(jalrotor.AccountType.DEFAULT), new ContractResolveTracker(null));
        List<Integer> placed = new CopyOnWriteArrayList<Integer>();
        hierarchy.addListener(new ListenerIf() {
            public void onIndex(Integer id) {
                placed.add(id);
            }

            public void onEvent(ContractDetails cd) {
            }
        });
        // Loading option 911 must call onIndex exactly once with 911 and place its underlying 910
        // directly under the root.
        hierarchy.load(911);
        drainTimer();
        assertEquals(1, placed.size());
        assertEquals(Integer.valueOf(911), placed.get(0));
        assertTrue(hierarchy.findNode(910).getParent().isRoot());

        // After clear, loading 912 must leave placed with its single earlier entry.
        hierarchy.clear();
        hierarchy.load(912);
        drainTimer();
        assertEquals(1, placed.size());
    }
}

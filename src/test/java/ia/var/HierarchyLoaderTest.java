/*
 * Tests how HierarchyLoader adds a queried contract and its underlying to a RiskGraph, and when
 * the graph reports its hierarchy resolved. The contract helper publishes each contract under its
 * conid in IaContext's dependency store before any load runs. Two options of one stock are loaded
 * one after the other, and the callback count shows the resolve happens once, after the second
 * load.
 */
package ia.var;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jclient.ContractDetails;
import jfix.DescriptionFormatter;
import portfolio2.IaContext;

/** The risk graph of a portfolio's contracts: a node a contract of each chain, the chains' tops under the root. */
public class HierarchyLoaderTest {

    /**
     * Publishes the contract under its conid in IaContext's dependency store, so a load by conid
     * can find it; the symbol is "C" followed by the conid.
     */
    public static ContractDetails contract(int conid, DescriptionFormatter type, ContractDetails underlying) {
        ContractDetails c = new ContractDetails(null, "C" + conid, "SMART");
        c.setConid(conid);
        c.setSecType(type);
        c.setUnderlying(underlying);
        IaContext.getInstance().getDependencyN().publishValue(conid, c);
        return c;
    }

    @Test
    public void optionsOfOneStockShareItsNodeUnderTheRootAndTheGraphIsResolvedWithTheLast() {
        final int[] resolved = new int[1];
        RiskGraph graph = new RiskGraph() {
            @Override protected void onHierarchyResolved() { resolved[0]++; }
        };
        ContractDetails stock = contract(810, DescriptionFormatter.STOCK, null);
        contract(811, DescriptionFormatter.OPTION, stock);
        contract(812, DescriptionFormatter.OPTION, stock);
        // Both option conids are queried, and the resolve callback is expected only after loads
        // have run for each of them.
        graph.getQueryIds().add(811);
        graph.getQueryIds().add(812);

        new HierarchyLoader(graph, null, 811).load();
        assertEquals(0, resolved[0]);
        assertTrue(graph.containsNode(810) && graph.containsNode(811));
        new HierarchyLoader(graph, null, 812).load();
        assertEquals(1, resolved[0]);
        // The stock node is the root's single child, shared by both options, and the graph holds
        // three nodes in all.
        assertEquals(1, graph.root.getChildren().size());
        assertSame(graph.root, graph.findNode(810).getParent());
        assertEquals(3, graph.nodes.size());
    }
}

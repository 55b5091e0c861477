package feature.spread.chain;

import java.awt.Component;

import jclient.ContractDetails;

import jcolumn.Layout;

/**
 * Highlights the cells of contracts that belong to the chain the spread trader shows. No chain is
 * shown while the spread trader is out of the build, so no cell is highlighted.
 */
public class ChainHighlighter {
    public static void highlight(Layout settings, ContractDetails contract, Component component) {
    }
}

package trader.rebalance;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The rebalance page's window; its content comes with its area. */
public class RebalancePage extends PageFrame {

    public RebalancePage() {
        super(Tags.REBALANCE.getText());
    }
}

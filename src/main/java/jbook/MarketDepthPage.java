package jbook;

import jclient.page.PageFrame;

import trader.common.DepthTabContainer;
import trader.common.tag.Tags;

/** The depth page's window: the depth tab of the contract selected in the ticker table, expanded. */
public class MarketDepthPage extends PageFrame {
    private final DepthTabContainer container = new DepthTabContainer();

    public MarketDepthPage() {
        super(Tags.DEPTH.getText());
        setContentPane(container.getTab());
        container.getTab().toggleExpanded();
    }

    public DepthTabContainer getContainer() {
        return container;
    }
}

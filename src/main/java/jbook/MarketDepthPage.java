package jbook;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The depth page's window; its content comes with its area. */
public class MarketDepthPage extends PageFrame {

    public MarketDepthPage() {
        super(Tags.DEPTH.getText());
    }
}

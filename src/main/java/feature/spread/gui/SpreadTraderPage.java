package feature.spread.gui;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The spread page's window; its content comes with its area. */
public class SpreadTraderPage extends PageFrame {

    public SpreadTraderPage() {
        super(Tags.SPREAD.getText());
    }
}

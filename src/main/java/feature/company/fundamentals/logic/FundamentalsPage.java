package feature.company.fundamentals.logic;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The fundamentals page's window; its content comes with its area. */
public class FundamentalsPage extends PageFrame {

    public FundamentalsPage() {
        super(Tags.FUNDAMENTALS.getText());
    }
}

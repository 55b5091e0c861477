package jbasket;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The basket page's window; its content comes with its area. */
public class BasketPage extends PageFrame {

    public BasketPage() {
        super(Tags.BASKET.getText());
    }
}

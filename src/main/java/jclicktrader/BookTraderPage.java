package jclicktrader;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The book page's window; its content comes with its area. */
public class BookTraderPage extends PageFrame {

    public BookTraderPage() {
        super(Tags.BOOK.getText());
    }
}

package jbasket;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The index page's window; its content comes with its area. */
public class IndexPage extends PageFrame {

    public IndexPage() {
        super(Tags.INDEX.getText());
    }
}

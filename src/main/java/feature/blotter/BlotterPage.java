package feature.blotter;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The blotter page's window; its content comes with its area. */
public class BlotterPage extends PageFrame {

    public BlotterPage() {
        super(Tags.BLOTTER.getText());
    }
}

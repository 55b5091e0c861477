package pennyoption;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The penny page's window; its content comes with its area. */
public class PennyOptionPage extends PageFrame {

    public PennyOptionPage() {
        super(Tags.PENNY.getText());
    }
}

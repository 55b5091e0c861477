package trader.option.gui;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The option page's window; its content comes with its area. */
public class OptionTraderPage extends PageFrame {

    public OptionTraderPage() {
        super(Tags.OPTION.getText());
    }
}

package jindexmeter;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The index meter page's window; its content comes with its area. */
public class IndexMeterPage extends PageFrame {

    public IndexMeterPage() {
        super(Tags.INDEX_METER.getText());
    }
}

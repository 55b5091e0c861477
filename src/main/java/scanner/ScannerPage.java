package scanner;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The scanner page's window; its content comes with its area. */
public class ScannerPage extends PageFrame {

    public ScannerPage() {
        super(Tags.SCANNER.getText());
    }
}

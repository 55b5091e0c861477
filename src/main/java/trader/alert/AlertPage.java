package trader.alert;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The alert page's window; its content comes with its area. */
public class AlertPage extends PageFrame {

    public AlertPage() {
        super(Tags.ALERT.getText());
    }
}

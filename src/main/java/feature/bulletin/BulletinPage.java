package feature.bulletin;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The bulletin page's window; its content comes with its area. */
public class BulletinPage extends PageFrame {

    public BulletinPage() {
        super(Tags.BULLETIN.getText());
    }
}

package feature.rss.tabable;

import jclient.page.PageFrame;

import trader.common.tag.Tags;

/** The news page's window; its content comes with its area. */
public class NewsPage extends PageFrame {

    public NewsPage() {
        super(Tags.NEWS.getText());
    }
}

package jclient;

import feature.selector.SelectorItem;

/** The main frame's feature selector: the feature selected is named in the frame's status line. */
public class SelectorPanel {
    private final ClientSession session;

    public SelectorPanel(ClientSession session) {
        this.session = session;
    }

    public void select(SelectorItem item) {
        session.getMainFrame().onMessage(item.toString());
    }
}

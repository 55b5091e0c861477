package jhelp;

import trader.common.HelpLink;

/** A topic of the user's guide, by its page key. */
public class HelpTopic extends HelpLink {
    public HelpTopic(String page) {
        super(page);
    }
}

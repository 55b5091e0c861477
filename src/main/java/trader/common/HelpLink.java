package trader.common;

/** A link to a page of the user's guide, by its key: shown when it is followed. */
public class HelpLink {
    private final String page;

    public HelpLink(String page) {
        this.page = page;
    }

    public void follow() {
        HelpLauncher.show(page);
    }

    public String toString() {
        return page;
    }
}

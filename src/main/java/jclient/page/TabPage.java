package jclient.page;

/** A page shown under a tab, which names it by its descriptor's title. */
public class TabPage extends Page {

    public TabPage(String title) {
        super(title);
    }

    public TabPage(String title, Class<? extends PageFrame> pageClass) {
        super(title, pageClass);
    }

    public PageDescriptor getDescriptor() {
        return descriptor;
    }
}

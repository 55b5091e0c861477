package jclient.page;

/** What a page tells of itself to the tabs and menus: its title. */
public class PageDescriptor {
    private final String title;

    public PageDescriptor(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

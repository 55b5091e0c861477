package trader.tab;

import javax.swing.JTabbedPane;

import jclient.AppFrame;
import jclient.ClientSession;

/**
 * A window of tabs. The session's registry knows it by its id; activating it makes it the
 * workspace's active frame.
 */
public class TabFrame extends AppFrame {
    private final JTabbedPane tabs = new JTabbedPane();
    private final int id;

    public TabFrame(String title) {
        super(title);
        getContentPane().add(tabs);
        setSize(600, 400);
        id = ClientSession.getInstance().getTabFrameRegistry().add(this);
    }

    public int getId() {
        return id;
    }

    public void addTab(Tab tab) {
        tabs.addTab(tab.getName(), tab);
    }

    public Tab getSelectedTab() {
        return (Tab) tabs.getSelectedComponent();
    }

    /** Shows the tab and gives it the focus. */
    public void activateTab(Tab tab) {
        tabs.setSelectedComponent(tab);
        tab.requestFocusInWindow();
    }

    protected void activated() {
        super.activated();
        ClientSession.getInstance().getWorkspace().setActiveFrameId(id);
    }
}

package trader.tab;

import jclient.ClientSession;

/**
 * The factory of tab panels. The client registers none yet, so pages open as windows.
 */
public class TabManager {

    /** The selected tab of the tab frame activated last, null while none is. */
    public Tab getActiveTab() {
        ClientSession session = ClientSession.getInstance();
        TabFrame frame = session.getTabFrameRegistry().findFrame(session.getWorkspace().getActiveFrameId());
        return frame == null ? null : frame.getSelectedTab();
    }
}

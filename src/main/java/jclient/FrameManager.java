package jclient;

/** The session's frames: its main frame. */
public class FrameManager {
    private final ClientSession session;

    FrameManager(ClientSession session) {
        this.session = session;
    }

    public MainFrame getMainFrame() {
        return session.getMainFrame();
    }
}

package trader.common.factory;

import jclient.ClientSession;

/**
 * A tool factory whose window is a frame of its own making (a FactoryFrame): open() shows it,
 * made the first time, and getVisibleFrame() gives it while it is shown.
 */
public abstract class FrameFactory extends ToolFactory {
    protected FrameFactory(ClientSession session, String name) {
        super(session, name);
    }

    /** The window while it is shown, else null. */
    public abstract FactoryFrame getVisibleFrame();

    public abstract void open();

    /** Its window is a FactoryFrame, no ToolWindow: getVisibleFrame() gives it. */
    @Override
    public ToolWindow getOpenWindow() {
        return null;
    }

    @Override
    public void openWindow() {
        open();
    }
}

package trader.common.factory;

import java.awt.Font;

/** A tool's top-level window, as its factory hands it out. */
public interface ToolWindow {
    void onOpen();

    void onActivate(boolean active);

    /** Saves the layout, the default one when asked, and disposes the window. */
    void close(boolean bDiscardLayout);

    void saveLayout(boolean bForceDefault);

    void applyFont(Font font);
}

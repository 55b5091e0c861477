/*
 * Copies both settings flags into the panel's fields whenever the settings notify, then asks for a
 * later relayout.
 */
package trader.common;

import java.util.Observable;
import java.util.Observer;

/** Takes a depth panel's changed settings to its rows. */
class SettingsObserver implements Observer {
    private final MarketDepthPanel panel;

    SettingsObserver(MarketDepthPanel panel) {
        this.panel = panel;
    }

    public void update(Observable o, Object arg) {
        // Reads the settings again because DepthSettings always passes a null argument.
        DepthSettings settings = MarketDepthPanel.getSession(panel);
        panel.m_topEnabled = settings.isTopEnabled();
        panel.m_bottomEnabled = settings.isBottomEnabled();
        MarketDepthPanel.refreshLater(panel);
    }
}

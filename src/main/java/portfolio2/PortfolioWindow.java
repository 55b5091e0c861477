package portfolio2;

import jclient.MainFrame;

/** The window of a portfolio's positions, showing the contract selected in the main window's active tab. */
class PortfolioWindow {
    private final MainFrame mainWindow;
    private final PositionPanel positionPanel = new PositionPanel();

    PortfolioWindow(MainFrame mainWindow) {
        this.mainWindow = mainWindow;
    }

    static PositionPanel getPositionPanel(PortfolioWindow window) {
        return window.positionPanel;
    }

    static MainFrame getMainWindow(PortfolioWindow window) {
        return window.mainWindow;
    }
}

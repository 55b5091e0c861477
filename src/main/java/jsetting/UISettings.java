package jsetting;

import java.awt.Color;

/** The user's interface settings: how colours are darkened and lightened for contrast. */
public class UISettings {
    public Color darken(Color color, boolean strong) {
        return strong ? color.darker().darker() : color.darker();
    }

    public Color lighten(Color color) {
        return color.brighter();
    }

    private jalrotor.portfolio.PortfolioLayout primaryPortfolioLayout;
    private final portfolio.PortfolioConfig portfolioConfig = new portfolio.PortfolioConfig();

    /** The settings of the Portfolio page. */
    public portfolio.PortfolioConfig getPortfolioConfig() {
        return portfolioConfig;
    }
    private jalrotor.portfolio.PortfolioLayout secondaryPortfolioLayout;

    /** The column layout of the primary account's portfolio table. */
    public synchronized jalrotor.portfolio.PortfolioLayout getPrimaryPortfolioLayout() {
        if (primaryPortfolioLayout == null) {
            primaryPortfolioLayout = jalrotor.portfolio.PortfolioFactory.createLayout(jalrotor.portfolio.PortfolioType.PRIMARY);
        }
        return primaryPortfolioLayout;
    }

    public synchronized jalrotor.portfolio.PortfolioLayout getSecondaryPortfolioLayout() {
        if (secondaryPortfolioLayout == null) {
            secondaryPortfolioLayout = jalrotor.portfolio.PortfolioFactory.createLayout(jalrotor.portfolio.PortfolioType.SECONDARY);
        }
        return secondaryPortfolioLayout;
    }

    /** Combinations show as one row each, not as their legs. */
    public boolean isSingleDisplay() {
        return false;
    }
}

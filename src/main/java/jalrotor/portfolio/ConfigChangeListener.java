package jalrotor.portfolio;

import trader.configuration.ConfigurationListener;

class ConfigChangeListener implements ConfigurationListener {
    final PortfolioView portfolio;

    /**
     * Any configuration change refreshes every row, the same as a settings change.
     */
    public void configurationChanged()
    {
        portfolio.getTableModel().fireTableDataChanged();
    }

    ConfigChangeListener(PortfolioView portfolioview)
    {
        portfolio = portfolioview;
    }
}

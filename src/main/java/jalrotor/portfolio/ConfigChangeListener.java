/*
 * Reacts to configuration changes by telling the view's table model that its data changed, so the
 * table redraws every row under the new settings.
 */
package jalrotor.portfolio;

import trader.configuration.ConfigListener;

class ConfigChangeListener implements ConfigListener {
    final PortfolioView portfolio;

    public void configChanged()
    {
        portfolio.getTableModel().fireTableDataChanged();
    }

    ConfigChangeListener(PortfolioView portfolioview)
    {
        portfolio = portfolioview;
    }
}

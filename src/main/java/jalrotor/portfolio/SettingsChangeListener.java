/*
 * Settings listener that tells the view's table model its data changed whenever settings change,
 * so the table redraws its rows.
 */
package jalrotor.portfolio;

class SettingsChangeListener implements jsetting.event.SettingsListener {
    final PortfolioView portfolio;

    public void onSettingsChanged()
    {
        portfolio.getTableModel().fireTableDataChanged();
    }

    SettingsChangeListener(PortfolioView portfolioview)
    {
        portfolio = portfolioview;
    }
}

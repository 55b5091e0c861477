/*
 * Receives contract details requested for one portfolio row: onDetails stores them on the row,
 * registers the row with them and schedules a RowRefreshTask through Logger2.runLater; onError
 * only logs the message.
 */
package jalrotor.portfolio;

import jclient.ContractDetails;

import jutils.Logger2;

import trader.common.data.ContractDetailsCallback;

class PortfolioLoadCallback implements ContractDetailsCallback
{

    final PortfolioTableModel model;
 final PortfolioRow row;
 private final Runnable refreshTask;

    PortfolioLoadCallback(PortfolioRow portfoliorow, PortfolioTableModel portfoliotablemodel)
     {
        row = portfoliorow;
        model = portfoliotablemodel;
        refreshTask = new RowRefreshTask(this);
     }

    public void onDetails(ContractDetails contractdetails)
     {
        PortfolioRow.assignCallback(row, contractdetails);
        PortfolioRow.fetchCallback(row).register(row);
        Logger2.runLater(refreshTask);
     }

    public void onError(String x)
     {
        Logger2.warn(x);
     }
}

/*
 * Wraps one holding's ControlFlags for the portfolio table, delegating most getters to it. It
 * keeps three pieces of its own state: an active flag, an optional Portfolio detail and a
 * ContractDetails reference. The constructor either reuses contract details already on the holding
 * or, for non-sellable holdings, asks the table model to load them through a
 * PortfolioLoadCallback, which later stores them via assignCallback. fireCallback releases the row
 * from those details.
 */
package jalrotor.portfolio;

import feature.slb.Portfolio;

import portfolio2.ControlFlags;

import jclient.ContractDetails;

import jfix.DescriptionFormatter;

public class PortfolioRow {
    private ContractDetails callback;
    private final ControlFlags holding;
    private boolean active;
    private Portfolio detail;

    public DescriptionFormatter getStatus() {
        return holding.getStatus();
    }

    public ControlFlags getHolding() {
        return holding;
    }

    ContractDetails getCallback() {
        return callback;
    }

    public boolean hasDetail() {
        if(detail != null) return true ;
        else return false;
    }

    public boolean isActive() {
        return active;
    }

    public Portfolio getDetail() {
        return detail;
    }

    public double getMarketValue() {
        return holding.getMarketValue();
    }

    public int getQuantity() {
        return holding.getPosition();
    }

    public String getSymbol() {
        return holding.getSymbol();
    }

    public String getName() {
        return holding.getName();
    }

    public boolean isTradable() {
        return holding.isTradable();
    }

    boolean isLocked() {
        return holding.isLocked();
    }

    boolean isExpired() {
        return holding.isExpired();
    }

    double getCost() {
        return holding.getCost();
    }

    double getPrice() {
        return holding.getPrice();
    }

    public String getCurrency() {
        return holding.getCurrency();
    }

    public double getProfitLoss() {
        return holding.getProfitLoss();
    }

    public double getWeight() {
        return holding.getWeight();
    }

    public boolean isSellable() {
        return holding.isSellable();
    }

    /**
     * Reads from the detail, so a detail must have been set through setDetail before this is
     * called.
     */
    public String getDescription() {
        return detail.getDescription();
    }

    public void setActive(boolean newActive) {
        active = newActive;
    }

    public PortfolioRow(ControlFlags controlflags, PortfolioTableModel portfoliotablemodel) {
        int state = PortfolioView.debugState;
        callback = null;
        holding = controlflags;
        // With debugState 0, details already on the holding are reused and no request is made;
        // with a nonzero state they are ignored and the request path below runs.
        if(state == 0 && holding.getContractDetails() != null) {
            callback = holding.getContractDetails();
            return;
        }
        // Sellable holdings never trigger a request, so their callback stays null unless details
        // were reused above.
        if(!holding.isSellable()) {
            PortfolioLoadCallback portfolioloadcallback = new PortfolioLoadCallback(this, portfoliotablemodel);
            portfoliotablemodel.requestDetails(holding, portfolioloadcallback);
        }
    }

    public void setDetail(Portfolio portfolio) {
        detail = portfolio;
    }

    boolean isSettled()
    {
        return holding.isSettled();
    }

    boolean isPending()
    {
        return holding.isPending();
    }

    /**
     * Releases the callback, if one was set.
     */
    public void fireCallback() {
        if(callback != null) {
            callback.release(this);
        }
    }

 /**
  * These static accessors let PortfolioLoadCallback set and read the private field; assignCallback
  * returns the value it stored.
  */
 static ContractDetails assignCallback(PortfolioRow portfoliorow, ContractDetails contractdetails) {
        return portfoliorow.callback = contractdetails;
    }

    static ContractDetails fetchCallback(PortfolioRow portfoliorow)
        {
        return portfoliorow.callback;
        }

}

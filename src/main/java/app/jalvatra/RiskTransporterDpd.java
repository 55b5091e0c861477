/*
 * Dependency node whose start registers the risk model's session as an observer of the
 * RiskTransporter singleton. The callbacks are expected with this node as argument; each fires the
 * matching event and then notifies listeners. stop resets the event to RESET.
 */
package app.jalvatra;

import jutils.Logger2;

import riskrtp.RiskTransporter;

import trading.dependency.Dependency;
import trading.dependency.DependencyEvent;
import trading.dependency.DependencyNode;

public class RiskTransporterDpd extends Dependency {

    private static final String DPD_NAME = "RiskTransporter";
    
    private String message = "";
    
    @Override
    protected void start() {
        RiskTransporter.getInstance().addRiskTransporterObserver(PortfolioManager.getRiskModel().getSession());
    }
    
    @Override
    public String getName() {
        return DPD_NAME;
    }
    
    @Override
    protected String getMessage() {
        return message;
    }
    
    @Override
    public void onDataReady(final DependencyNode node) {
        
        // A node other than this one is logged but not rejected; the event still fires for this
        // node.
        if (node != this) {
            Logger2.error("dependency != this");
        }
        
        fire(DependencyEvent.READY);
        notifyReady();
    }
    
    @Override
    public void onDataError(final DependencyNode node, final String message) {
    
        if (node != this) {
            Logger2.error("dependency != this");
        }
    
        // Set before fire and notifyError, so getMessage already returns this text while they run.
        this.message = message;
        fire(DependencyEvent.ERROR);
        notifyError();
    }
    
    @Override
    public void stop() {
        setEvent(DependencyEvent.RESET);
    }

}

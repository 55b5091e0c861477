/*
 * Dependency node whose start asks the RiskTransporter singleton to download risk scenarios.
 * Results come back through onDataReady or onDataError, each of which fires the matching event and
 * then notifies listeners. stop resets the event to RESET.
 */
package app.jalvatra;

import jutils.Logger2;

import riskrtp.RiskTransporter;

import trading.dependency.Dependency;
import trading.dependency.DependencyEvent;
import trading.dependency.DependencyNode;

public class RiskScenarioDpd extends Dependency {

    private static final String DPD_NAME = "RiskScenarioDpd";
    
    private String message = "";
    
    @Override
    protected void start() {
        Logger2.info("Download Risk Scenarios");
        RiskTransporter.getInstance().downloadRiskScenarios();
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
        
        // A node other than this one is only logged; the event still fires for this node.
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

/*
 * Acts as the RiskTransporter observer and turns its callbacks into shared state. Downloaded
 * scenarios are stored by id and given a dense ascending index. Downloaded metrics are wrapped per
 * contract and handed to the metrics store. A completed init or scenario download notifies the
 * matching request dependency through onDataReady. ScenarioRiskMeasures uses the index built here
 * to find a scenario's measure, so before scenarios arrive getScenarioIndex returns -1 and lookups
 * by id give null.
 */
package app.jalvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import jutils.Logger2;

import jalvatra.api.RiskMeasureITF;
import jalvatra.api.RiskScenarioITF;
import jalvatra.api.ScenarioType;

import riskrtp.RiskTransporter;
import riskrtp.RiskTransporterObserverITF;

import trading.dependency.Dependency;

import com.ib.jolt.ref.contract.ConId;

public class JalvaTraManager implements RiskTransporterObserverITF {

    private final RiskTransporterDpd metricsRequests = new RiskTransporterDpd();
    private final RiskScenarioDpd scenarioRequests = new RiskScenarioDpd();
    private final RiskMetricsFactory metricsStore  = new RiskMetricsFactory();
    /**
     * The TreeMap keeps scenario ids ascending, and that order fixes the indexes in scenarioIds
     * and scenarioIndexById.
     */
    private final TreeMap scenariosById = new TreeMap();
    private final HashMap scenarioIndexById = new HashMap();

    private int scenarioIds[];
    /**
     * Holds the id of the scenario whose type is CLS and stays 0 until such a scenario arrives. It
     * is volatile so readers on other threads see the update.
     */
    private volatile int baseScenarioId = 0;


    public RiskTransporterDpd getMetricsRequests() {
        return metricsRequests;
    }

    public RiskScenarioDpd getScenarioRequests() {
        return scenarioRequests;
    }

    public RiskMetricsFactory getMetricsStore() {
        return metricsStore;
    }

    public int[] getScenarioIds() {
        return scenarioIds;
    }

    public int getBaseScenarioId() {
        return baseScenarioId;
    }

    /** from RiskTransporterObserverITF **/
    public void initFailed(String msg) {
        Logger2.error("RiskTransporter init Failed " + msg);
    }

    /** from RiskTransporterObserverITF **/
    public void initDone() {
        Logger2.log("RiskTransporter init Done");
        metricsRequests.onDataReady(metricsRequests);
    }

    /** from RiskTransporterObserverITF **/
    public void onRiskMetricsDownloaded(Map riskMetrics) {
        if (riskMetrics == null) {
            Logger2.error("onRiskMetricsDownloaded map is null");
            return;
        }
        Set s = riskMetrics.entrySet();
        Iterator iter = s.iterator();
        while (iter.hasNext()) {
            Map.Entry ent = (Map.Entry) iter.next();
            ConId mId = (ConId) ent.getKey();
            RiskMeasureITF riskMetric[] = (RiskMeasureITF[]) ent.getValue();
            // A null measure array is published as an error for that contract alone, and the other
            // entries in the same map are still stored.
            if (riskMetric == null) {
                Logger2.log("RiskMetricsDownloaded Fail:" + mId);
                metricsStore.publishError(mId, "RiskMetricsDownloaded null");
            } else {
                Logger2.log("RiskMetricsDownloaded " + mId + " riskMetrics " + riskMetric.length);
                metricsStore.addRiskMetrics( mId, new ScenarioRiskMeasures( riskMetric));
            }
        }

    }

    /** from RiskTransporterObserverITF **/
    public void onRiskScenarioDownloaded(List riskScenarios) {
        Logger2.log("onRiskScenarioDownloaded " + riskScenarios.size());
        for (int i = 0; i < riskScenarios.size(); i++) {
            RiskScenarioITF rs = (RiskScenarioITF) riskScenarios.get(i);
            Integer sId = rs.getScenarioId();
            // Scenarios accumulate across downloads, and a repeated id replaces the earlier
            // scenario.
            scenariosById.put(sId, rs);
        }
        int ii = 0;
        // The id array and index are rebuilt from all stored scenarios. For example, ids 7, 3, 12
        // give scenarioIds [3, 7, 12] and the index 3→0, 7→1, 12→2, and every stored id gets its
        // index rewritten.
        scenarioIds = new int[scenariosById.size()];
        Set s = scenariosById.entrySet();
        Iterator iter = s.iterator();
        while (iter.hasNext()) {
            Map.Entry ent = (Map.Entry) iter.next();
            Integer sId = (Integer) ent.getKey();
            RiskScenarioITF riskSc = (RiskScenarioITF) ent.getValue();
            // If several scenarios are CLS, the last one in id order, which is the highest id,
            // becomes the base.
            if (ScenarioType.CLS.equals(riskSc.getScenarioType())) {
                baseScenarioId = sId.intValue();
                Logger2.log("BaseScenarioID=" + baseScenarioId);
            }
            scenarioIds[ii] = sId.intValue();
            scenarioIndexById.put(sId, new Integer(ii));
            ii++;
        }
        scenarioRequests.onDataReady(scenarioRequests);
    }

    public void logMeasures(RiskMeasureITF riskM, int idx) {
        if (Logger2.enabled) {
            // idx is a position in scenarioIds, not a scenario id.
            String outs = "Scenario" + scenarioIds[idx] + " RiskMeasure: value=" + riskM.getValue() + " ";
            for (int j = 0; j < riskM.getNumEAD(); j++) {
                outs += riskM.getEADByIndex(j).getName() + "=";
                Object ExtAttr = riskM.getExtendedAttributeByIndex(j);
                if (ExtAttr == null) {
                    outs += "null ";
                } else {
                    outs += ExtAttr.toString() + " ";

                }
            }
            Logger2.log(outs);

        }
    }

    public RiskScenarioITF getRiskScenario(int scenarioId) {
        return  (RiskScenarioITF)scenariosById.get( new Integer(scenarioId));

    }

    public int getScenarioIndex( int scenarioId) {
        Integer idx = (Integer) scenarioIndexById.get( new Integer( scenarioId));
        // -1 marks an unknown scenario id, and ScenarioRiskMeasures checks for it before indexing.
        return idx != null ? idx.intValue() : -1;
    }

    public void releaseUnusedScenarios() {
        // The transporter is told the scenarios are not required only when the scenario request
        // dependency reports no usage.
        if ( scenarioRequests.getUsage().isUnused()) {
            RiskTransporter.getInstance().notRequiredRiskScenarios();
        }
    }

    public void requestRiskMetrics( ConId id) { metricsStore.refresh( id); }
    public ScenarioRiskMeasures getRiskMetrics( ConId id) {return metricsStore.getRiskMetrics( id);}
    /**
     * Removes the contract's entry, and its metrics with it.
     */
    public void clearRiskMetrics( ConId id) {metricsStore.removeEntry( id);}
}

/*
 * One shared instance, made on first use, sends its requests on the risk-data connector and parses
 * each text answer in the listener callback. Observers sit in a list that is copied under its lock
 * before each notification, so an observer added during a callback misses that answer. The
 * required set tracks which contracts are still wanted: downloadRiskMetrics adds to it,
 * notRequiredRiskMetrics removes from it, and answer lines for contracts no longer in it are
 * skipped. Scenario answers become Scenario objects holding their shift; metric answers become
 * RiskMeasureImpl arrays holding a price and, when given, a delta.
 */
package riskrtp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.ib.jolt.ref.contract.ConId;

import jalvatra.api.EADSeqSet;
import jalvatra.api.ExtendedAttributeDescriptor;
import jalvatra.api.FormattedDouble;
import jalvatra.api.RiskMeasureDescriptors;
import jalvatra.api.RiskPositionDescriptors;
import jalvatra.api.RiskScenarioITF;
import jalvatra.api.ScenarioRiskMeasureDescriptors;
import jalvatra.api.ScenarioType;
import jalvatra.refimpl.ExtAttrSeqMapImplBase;

import jclient.ClientSession;
import jclient.ResponseListener;
import jconnection.Connector;
import jutils.Logger2;
import portfolio2.IaContext;

/**
 * Downloads the risk scenarios and the contracts' risk metrics from the server (type 24 on the
 * session's connection: 58 "scenarios", answered "id TYPE shift;..."; 58 "metrics conid,...",
 * answered "conid scenarioId:price ...;..." with the prices in the order of the scenario ids, a
 * derivative's as "scenarioId:price:delta") and
 * hands them to its observers.
 */
public class RiskTransporter {
    /** A scenario measure's attributes: its price, and what the risk model derives from it. */
    private static final EADSeqSet MEASURE_EAD = new EADSeqSet(new ExtendedAttributeDescriptor[] {
        ScenarioRiskMeasureDescriptors.PRICE, RiskMeasureDescriptors.DELTA, RiskMeasureDescriptors.EXPOSURE,
        RiskPositionDescriptors.PNL });
    /**
     * A Scenario's only attribute, set in its constructor.
     */
    private static final EADSeqSet SCENARIO_EAD = new EADSeqSet(new ExtendedAttributeDescriptor[] {
        ScenarioRiskMeasureDescriptors.SHIFT });

    /**
     * getInstance is synchronized, so two threads cannot each create one.
     */
    private static RiskTransporter instance;

    /**
     * Guarded by locking on the list itself, not on the transporter.
     */
    private final List<RiskTransporterObserverITF> observers = new ArrayList<RiskTransporterObserverITF>();
    /**
     * A synchronized set, since answer callbacks read it while the download and not-required calls
     * change it.
     */
    private final Set<ConId> required = Collections.synchronizedSet(new HashSet<ConId>());

    public static synchronized RiskTransporter getInstance() {
        if (instance == null) {
            instance = new RiskTransporter();
        }
        return instance;
    }

    /** Starts the observer: init is done once a session's connection is there. */
    public void addRiskTransporterObserver(RiskTransporterObserverITF observer) {
        synchronized (observers) {
            // The contains check stops duplicates, but initDone or initFailed is still called on
            // every add.
            if (!observers.contains(observer)) observers.add(observer);
        }
        // A non-null session is the only condition for initDone.
        if (ClientSession.getInstance() == null) {
            observer.initFailed("no session");
        } else {
            observer.initDone();
        }
    }

    public void downloadRiskScenarios() {
        send("scenarios", new ResponseListener() {
            public void onPriceScanResponse(String reqId, String message, ClientSession session) {
                List scenarios = new ArrayList();
                for (String s : items(message)) {
                    // Example: " 7 T 2.5" trims and splits into id 7, type name T for
                    // ScenarioType.valueOf (which throws on an unknown name) and shift 2.5; a
                    // doubled space shifts the fields and the parse throws.
                    String[] f = s.trim().split(" ");
                    scenarios.add(new Scenario(Integer.valueOf(f[0]), ScenarioType.valueOf(f[1]), Double.valueOf(f[2])));
                }
                RiskTransporterObserverITF[] os = observers();
                for (int i = 0; i < os.length; i++) os[i].onRiskScenarioDownloaded(scenarios);
            }
        });
    }

    /** The scenarios are dropped by the observers; the server keeps no subscription of them. */
    public void notRequiredRiskScenarios() {
        Logger2.log("RiskTransporter: scenarios not required");
    }

    public void downloadRiskMetrics(ConId[] contracts) {
        // Example: contracts printing as 101 and 202 give "metrics 101,202"; the comma goes before
        // every id but the first.
        StringBuilder request = new StringBuilder("metrics ");
        for (int i = 0; i < contracts.length; i++) {
            // Marked required before the request goes out, so its answer passes the check below.
            required.add(contracts[i]);
            request.append(i == 0 ? "" : ",").append(contracts[i]);
        }
        send(request.toString(), new ResponseListener() {
            public void onPriceScanResponse(String reqId, String message, ClientSession session) {
                Map metrics = new HashMap();
                for (String s : items(message)) {
                    String[] f = s.trim().split(" ");
                    ConId conId = ConId.parse(f[0]);
                    // metrics of a contract no longer required are dropped
                    if (!required.contains(conId)) continue;
                    // A contract listed with no prices maps to null, which observers read as none;
                    // otherwise there is one measure per price, in the answer's order.
                    RiskMeasureImpl[] measures = f.length > 1 ? new RiskMeasureImpl[f.length - 1] : null;
                    for (int i = 1; i < f.length; i++) {
                        // Example: "4:101.5:0.3" gives p = [4, 101.5, 0.3]; the scenario id is not
                        // stored, the price keeps its text "101.5" for display, and the delta is
                        // 0.3, while "4:101.5" sets no delta.
                        String[] p = f[i].split(":");
                        measures[i - 1] = new RiskMeasureImpl(MEASURE_EAD);
                        measures[i - 1].setExtAttrByEAD(ScenarioRiskMeasureDescriptors.PRICE,
                            new FormattedDouble(Double.valueOf(p[1]), p[1]));
                        if (p.length > 2) {
                            measures[i - 1].setExtAttrByEAD(RiskMeasureDescriptors.DELTA, Double.valueOf(p[2]));
                        }
                    }
                    // A contract listed twice in one answer keeps its last measures.
                    metrics.put(conId, measures);
                }
                RiskTransporterObserverITF[] os = observers();
                for (int i = 0; i < os.length; i++) os[i].onRiskMetricsDownloaded(metrics);
            }
        });
    }

    public void notRequiredRiskMetrics(ConId[] contracts) {
        // Only later answers are affected; nothing is sent to the server.
        for (int i = 0; i < contracts.length; i++) required.remove(contracts[i]);
    }

    private static void send(String request, ResponseListener listener) {
        // Every request uses the shared IaContext connection, and the reply comes back through the
        // listener's onPriceScanResponse.
        IaContext.getInstance().getPc().sendRequest(request, listener, Connector.RISK_DATA);
    }

    private static String[] items(String message) {
        // A null or blank answer yields no items, so observers still get an empty list or map.
        return message == null || message.trim().isEmpty() ? new String[0] : message.split(";");
    }

    private RiskTransporterObserverITF[] observers() {
        synchronized (observers) {
            // A copy, so observers are called without the lock held.
            return observers.toArray(new RiskTransporterObserverITF[observers.size()]);
        }
    }

    /** A scenario as the server defines it: its id, type and move in percent. */
    static class Scenario extends ExtAttrSeqMapImplBase implements RiskScenarioITF {
        private final Integer id;
        private final ScenarioType type;

        Scenario(Integer id, ScenarioType type, Double shift) {
            super(SCENARIO_EAD);
            this.id = id;
            this.type = type;
            // The shift is kept in the attribute map and read back by its descriptor.
            setExtAttrByEAD(ScenarioRiskMeasureDescriptors.SHIFT, shift);
        }

        public Integer getScenarioId() {
            return id;
        }

        public ScenarioType getScenarioType() {
            return type;
        }
    }
}

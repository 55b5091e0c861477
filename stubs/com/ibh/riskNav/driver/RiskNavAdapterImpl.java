package com.ibh.riskNav.driver;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;

import com.ib.jolt.ref.contract.ContractID;

import calvarel.IaTraderIf;
import calvarel.RiskNavAdapterIf;
import calvarel.ia.PortfolioAnalysisIf;
import calvarel.risknav.PortfolioAnalysisFrameIf;

import jalvatra.api.RiskPositionObserverITF;

/**
 * A stand-in for the risk plug-in (the outside RiskNav jars, which can't be had). The broker
 * stand-in compiles it into the jar it serves, and the client loads it from there
 * (portfolio2.RiskNavLoader); it is not on the client's class path. It keeps and prints each call
 * it gets, of the adapter and of its risk-feed observer, and makes a plain frame for each
 * portfolio analysis.
 */
public class RiskNavAdapterImpl implements RiskNavAdapterIf {
    private final List<String> calls = new ArrayList<String>();

    private final RiskPositionObserverITF observer = (RiskPositionObserverITF) Proxy.newProxyInstance(
            RiskNavAdapterImpl.class.getClassLoader(), new Class<?>[] { RiskPositionObserverITF.class },
            (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.getName().equals("equals") ? proxy == args[0]
                            : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "risk observer stand-in";
                }
                record(method.getName(), args);
                return null;
            });

    /** What it got, a line a call: the call's name and its arguments. */
    public synchronized List<String> getCalls() {
        return new ArrayList<String>(calls);
    }

    private synchronized void record(String name, Object[] args) {
        String call = name + (args == null ? "" : " " + Arrays.deepToString(args));
        calls.add(call);
        System.out.println("RiskNav stand-in: " + call);
    }

    public PortfolioAnalysisFrameIf createPortfolioAnalysisFrame(PortfolioAnalysisIf pa, Object onlineHelp, Object contentProvider) {
        record("createPortfolioAnalysisFrame", new Object[] { pa.getPortfolio().getName() });
        return new PortfolioFrame(pa);
    }

    public RiskPositionObserverITF getRiskPositionObserver() {
        return observer;
    }

    public void onVisibilityChanged(boolean visible) {
        record("onVisibilityChanged", new Object[] { visible });
    }

    public JInternalFrame getIndustryEditor() {
        return null;
    }

    public void reportHedgeOrderCreationError(ContractID conId, IaTraderIf.HedgeOrderErrorCode code, String message, String portfolio) {
        record("reportHedgeOrderCreationError", new Object[] { conId, code, message, portfolio });
    }

    /** A portfolio's frame: its name. */
    private class PortfolioFrame extends JInternalFrame implements PortfolioAnalysisFrameIf {
        private final PortfolioAnalysisIf analysis;

        PortfolioFrame(PortfolioAnalysisIf analysis) {
            super(analysis.getPortfolio().getName(), true, true, true, true);
            this.analysis = analysis;
            getContentPane().add(new JLabel("Portfolio " + analysis.getPortfolio().getName()));
            setSize(300, 200);
        }

        public PortfolioAnalysisIf getAnalysis() {
            return analysis;
        }

        public void scrapeSettings() {
            record("scrapeSettings", null);
        }

        public void markPositionEdited() {
            record("markPositionEdited", null);
        }
    }
}

/*
 * Keeps a registry of Triggerable objects, starting an AlarmWorker on the first registration, and
 * sets up price alarms for contracts on their MarketData. Registering, clearing and checking
 * triggers all synchronize on the Logger2 lock, and a check that fires notifies the session's
 * trigger listener. handleOrderAlarm lets the user edit one contract's alarms in an AlarmDialog,
 * while refreshAll installs a fixed default set on each contract the session's filter accepts.
 * Both paths keep one Alarms object on the contract's MarketData, register it as a listener and
 * bind it. A separate ContractQueue collects contracts through enqueue and is emptied by clear.
 */
package jclient;

import feature.selector.SelectorConstants;
import jmarketrules.MarketRules;
import jtscomponents.AlarmDialog;
import jutils.Logger2;

public class AlarmManager {
    /**
     * Triggerables are added to and cleared from this registry only while the Logger2 lock is
     * held.
     */
    private final TriggerRegistry triggers = new TriggerRegistry();
    /**
     * Null until the first addTriggerable call creates and starts it; setWorker lets package code
     * replace it.
     */
    private AlarmWorker worker;
    private final ContractQueue eventQueue;
    /**
     * Passed to TriggerRegistry.evaluate and, outside debug mode, inverted at the end of every
     * checkTriggers call, so successive checks alternate between true and false, starting from
     * true.
     */
    private boolean enabled = true;
    public static final int POLL_INTERVAL = 1000;

    private ClientSession getContext() {
        return ClientSession.getInstance();
    }

    public void clear() {
        this.eventQueue.clear();
    }

    public void enqueue(ContractDetails contract) {
        this.eventQueue.add(contract);
    }

    public AlarmManager() {
        this.eventQueue = new ContractQueue();
    }

    public void addTriggerable(Triggerable t) {
        synchronized (Logger2.getLock()) {
            TriggerRegistry.add(this.triggers, t);

            // The null check runs under the same lock as the assignment, so two concurrent first
            // registrations cannot both start a worker.
            if (this.worker == null) {
                this.worker = new AlarmWorker(this);
                this.worker.start();
            }
        }
    }

    public void clearTriggers() {
        synchronized (Logger2.getLock()) {
            TriggerRegistry.clearAll(this.triggers);
        }
    }

    /**
     * Evaluates the registry against the current enabled flag and, when it fires, calls
     * onTriggered on the session's trigger listener, all while holding the Logger2 lock.
     */
    private void checkTriggers() {
        boolean isDebugMode = ClientSession.debugMode;
        synchronized (Logger2.getLock()) {
            boolean fire = TriggerRegistry.evaluate(this.triggers, this.enabled);
            // Outside debug mode the listener fires only when evaluate and hasTriggered both
            // return true.
            if (!isDebugMode) {
                if (!fire)
                    fire = false;
                else
                    fire = this.triggers.hasTriggered();
            }
            if (!isDebugMode) {
                if (fire)
                    fire = true;
                else fire = false;
            }
            boolean handleTriggerAlarms = fire;
            if (handleTriggerAlarms) {
                getContext().getTriggerListener().onTriggered();
            }

            // Flips enabled for the next call: a check made with enabled true passes true to
            // evaluate and leaves false for the following check.
            boolean f = this.enabled;
            if (!isDebugMode)
                f = !f;

            this.enabled = f;
        }
    }

    /**
     * Opens the alarm dialog for one contract, creating its Alarms first if the market data has
     * none, and activates the alarms only when the user confirms.
     */
    public void handleOrderAlarm(ContractDetails contract) {
        ContractDetails cd;
        boolean isDebugMode = ClientSession.debugMode;
        if (!isDebugMode) {
            if (contract == null) {
                return;
            }

            // Switches the selector panel to the alarms view before the dialog opens.
            getContext().getSelectorPanel().select(SelectorConstants.ALARMS);
            cd = contract;
        } else cd = contract;

        MarketData md = cd.getMarketData();
        MarketRules mkRules = contract.getMarketRules();
        Alarms alarms = md.getAlarms();

        // Alarms are created once per MarketData and stored on it, so later calls reuse and edit
        // the same object.
        if (alarms == null) {
            // A combo contract takes the primary exchange of its lead leg; outside debug mode a
            // contract without combo details gets null.
            String primExch =
                    isDebugMode ?
                            contract.getComboDetails().getLeadLeg().getPrimaryExchange()
                            :
                            contract.getComboDetails() != null ?
                                    contract.getComboDetails().getLeadLeg().getPrimaryExchange() :
                                    null;
            alarms = new Alarms(this,
                    contract.getSymbol(),
                    contract.getExchange(),
                    primExch,
                    md);
            md.setAlarms(alarms);
        }
        boolean checked = new AlarmDialog(
                this.getContext().getMainFrame(),
                alarms,
                mkRules,
                contract).showDialog();
        boolean generateAlarms = checked;

        // Outside debug mode a false result from the dialog leaves the alarms unbound, and a true
        // result activates them only if the Alarms object reports itself enabled.
        if (!isDebugMode) {
            if (!checked)
                return;
            if (isDebugMode) {
                alarms.bind(md);
                md.alarmsChanged();
                return;
            }
            generateAlarms = alarms.isEnabled();
        }

        if (!generateAlarms)
            return;

        md.addAlarmListener(alarms, 7);
        alarms.bind(md);
        md.alarmsChanged();
    }

    /**
     * Installs the default alarm set on each contract held by the contract manager that the
     * contract filter accepts; in debug mode the filter is bypassed and the loop stops after the
     * first contract.
     */
    public void refreshAll() {
        boolean isDebugMode = ClientSession.debugMode;
        for (ContractDetails contract : getContext().getContractManager().getContracts()) {
            AlarmManager alarmManager = this;
            if (!isDebugMode) {
                if (alarmManager.getContext().getContractFilter().accepts(contract))
                    alarmManager = this;
                else
                    continue;
            }
            alarmManager.setupAlarms(contract);
            if (isDebugMode)
                break;
        }
    }

    /**
     * Resets the contract's Alarms to a fixed default set, enables it and binds it to the market
     * data.
     */
    private void setupAlarms(ContractDetails contract) {
        boolean isDebugMode = ClientSession.debugMode;
        MarketData md = contract.getMarketData();
        Alarms alarms = md.getAlarms();

        Alarms alarms2 = alarms;
        // Reuses the Alarms already stored on the market data, or creates one with a null primary
        // exchange and stores it.
        if (!isDebugMode || alarms2 == null) {
            if (alarms2 == null) {
                alarms = new Alarms(this,
                        contract.getSymbol(),
                        contract.getExchange(),
                        null,
                        md);
                md.setAlarms(alarms);
            }
            alarms2 = alarms;
        }
        alarms2.clear();
        double tolerance = 1e-09;
        // Fields 4, 5 and 7 each get a high alarm using CONDITIONS[1] at 100 and a low alarm using
        // CONDITIONS[0] at 1; field 22 gets a single CONDITIONS[0] alarm at 1E07; every alarm
        // passes true and the same tolerance.
        alarms.setField4HighAlarm(
                new Alarm(4,
                        Alarm.CONDITIONS[1],
                        100, true,
                        contract,
                        tolerance));
        alarms.setField4LowAlarm(
                new Alarm(4,
                        Alarm.CONDITIONS[0],
                        1, true,
                        contract,
                        tolerance));
        alarms.setField5HighAlarm(
                new Alarm(5,
                        Alarm.CONDITIONS[1],
                        100, true,
                        contract,
                        tolerance));
        alarms.setField5LowAlarm(
                new Alarm(5,
                        Alarm.CONDITIONS[0],
                        1, true,
                        contract,
                        tolerance));
        alarms.setField7HighAlarm(
                new Alarm(7,
                        Alarm.CONDITIONS[1],
                        100, true,
                        contract,
                        tolerance));
        alarms.setField7LowAlarm(
                new Alarm(7,
                        Alarm.CONDITIONS[0],
                        1, true,
                        contract,
                        tolerance));
        alarms.setField22Alarm(
                new Alarm(22,
                        Alarm.CONDITIONS[0],
                        1E07, true,
                        contract,
                        tolerance));
        // Outside debug mode the alarms are registered with listener argument 7, as in
        // handleOrderAlarm, before being bound.
        alarms.setEnabled(true);
        if (!isDebugMode) {
            if (!alarms.isEnabled()) return;

            md.addAlarmListener(alarms, 7);
        }
        alarms.bind(md);
    }

    public void logActiveAlarms() {
        Logger2.log("active alarms " + this.triggers.toString());
    }

    /**
     * Static helpers let other classes in the package run a trigger check and read or replace the
     * worker field.
     */
    static void runCheck(AlarmManager manager) {
        manager.checkTriggers();
    }

    static AlarmWorker getWorker(AlarmManager manager) {
        return manager.worker;
    }

    static AlarmWorker setWorker(AlarmManager manager, AlarmWorker worker) {
        manager.worker = worker;
        return worker;
    }
}

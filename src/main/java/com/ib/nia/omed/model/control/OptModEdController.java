package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.util.JoltLog;
import com.ib.nia.model.ModelRegistry;
import com.ib.nia.model.data.DataValue;
import com.ib.nia.model.data.ModelResult;
import com.ib.nia.omed.ModelNavEnv;
import com.ib.nia.omed.view.MainPanel;
import com.ib.nia.service.ImpliedVolService;
import com.ib.nia.service.ModelPriceService;
import com.ib.nia.service.ServiceContextHolder;
import com.ib.nia.service.ServiceProxy;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Timer;

/**
 * The Model Navigator's controller: the underlying the picker chose, its options the host knows,
 * and the implied vols and model prices the engine computes for them, shown by the main panel once
 * a second. The chosen underlying is kept in the host's configuration. One a session: a new
 * session's engine (its model registry) gets a new controller.
 */
public class OptModEdController implements ContractReceiverIf {
    private static OptModEdController instance;

    private MainPanel mainPanel;
    private volatile VolUnit volUnit = VolUnit.PerYear;
    private volatile ConId underlying = ConId.NONE;
    private volatile String description;
    private final List<Contract> options = new ArrayList<Contract>();
    private final List<ConId> subscribed = new ArrayList<ConId>();
    private final Map<ConId, DataValue> vols = new ConcurrentHashMap<ConId, DataValue>();
    private final Map<ConId, ModelResult> prices = new ConcurrentHashMap<ConId, ModelResult>();
    private final List<ServiceProxy> services = new ArrayList<ServiceProxy>();
    private final Timer refresh = new Timer(1000, e -> refresh());
    private final ModelRegistry registry = ModelRegistry.getInstance();

    public static synchronized OptModEdController getInstance() {
        if (instance == null || instance.registry != ModelRegistry.getInstance()) {
            if (instance != null) {
                instance.refresh.stop();
            }
            instance = new OptModEdController();
        }
        return instance;
    }

    public synchronized MainPanel getMainPanel() {
        if (mainPanel == null) {
            mainPanel = new MainPanel(this);
            PersistConfiguration.ConfigStoreIf store = ModelNavEnv.getInstance().getConfigStore();
            String config = store != null ? store.loadConfig() : null;
            if (config != null && config.startsWith("underlying=")) {
                onContractReceived(ConId.parse(config.substring("underlying=".length())), null);
            }
            refresh.start();
        }
        return mainPanel;
    }

    public VolUnit getVolatilityUnit() {
        return volUnit;
    }

    public void setVolatilityUnit(VolUnit unit) {
        volUnit = unit;
    }

    /** Shows the host's picker at the component; its choice becomes the underlying. */
    public void selectUnderlying(Component component) {
        ContractSelectorIf selector = ModelNavEnv.getInstance().getContractSelector();
        if (selector != null) {
            selector.selectContract(component, null, this);
        }
    }

    /** The chosen underlying: its options the host knows get implied vols and model prices. */
    public void onContractReceived(ConId conId, String description) {
        if (ConId.NONE.equals(conId)) {
            JoltLog.info(this, new Object[] { "no contract chosen" });
            return;
        }
        List<ConId> ids = new ArrayList<ConId>(ModelNavEnv.getInstance().getOptions(conId));
        synchronized (options) {
            underlying = conId;
            this.description = description;
            options.clear();
            subscribed.clear();
            subscribed.addAll(ids);
        }
        List<ServiceProxy> previous = new ArrayList<ServiceProxy>(services);
        services.clear();
        if (!ids.isEmpty()) {
            subscribe(ids);
        }
        // the previous underlying's services stop after the new ones start, so an option both
        // subscribe stays in the engine
        for (ServiceProxy service : previous) {
            ServiceContextHolder.getService().unregister(service.getService());
        }
        PersistConfiguration.ConfigStoreIf store = ModelNavEnv.getInstance().getConfigStore();
        if (store != null) {
            store.saveConfig("underlying=" + conId);
        }
    }

    public ConId getUnderlying() {
        return underlying;
    }

    public String getDescription() {
        return description;
    }

    /** The options of the underlying, in the order the engine got them. */
    public List<Contract> getOptions() {
        synchronized (options) {
            return new ArrayList<Contract>(options);
        }
    }

    public DataValue getImpliedVol(ConId conId) {
        return vols.get(conId);
    }

    public ModelResult getModelPrice(ConId conId) {
        return prices.get(conId);
    }

    /** Takes the subscribed options the engine has come to know, then redraws. */
    void refresh() {
        ModelRegistry registry = ModelRegistry.getInstance();
        if (registry != null) {
            synchronized (options) {
                for (ConId id : subscribed) {
                    Contract c = registry.getContractStore().getContract(id);
                    if (c != null && !options.contains(c)) {
                        options.add(c);
                    }
                }
            }
        }
        if (mainPanel != null) {
            mainPanel.refresh();
        }
    }

    private void subscribe(List<ConId> ids) {
        start(ServiceContextHolder.getService().createService(new ImpliedVolService(ids) {
            @Override
            public void onImpliedVolMap(Map map) {
                vols.putAll(map);
            }
        }));
        start(ServiceContextHolder.getService().createService(new ModelPriceService(ids) {
            @Override
            public void onMapUpdate(Map map) {
                prices.putAll(map);
            }
        }));
    }

    /** Starts the service and keeps it, to stop it when another underlying is picked. */
    private void start(ServiceProxy service) {
        service.start();
        services.add(service);
    }
}

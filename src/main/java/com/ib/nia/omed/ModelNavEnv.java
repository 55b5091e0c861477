package com.ib.nia.omed;

import com.ib.jolt.ref.contract.ConId;
import com.ib.nia.env.PriceProvider;
import com.ib.nia.omed.model.control.ContractSelectorIf;
import com.ib.nia.omed.model.control.PersistConfiguration.ConfigStoreIf;

import java.util.Collection;
import java.util.Collections;
import java.util.function.Function;

/** What the host gives the Model Navigator: its contract picker, its configuration store and the options it knows of an underlying. */
public final class ModelNavEnv {
    private static final ModelNavEnv instance = new ModelNavEnv();

    private volatile ContractSelectorIf contractSelector;
    private volatile ConfigStoreIf configStore;
    private volatile Function<ConId, Collection<ConId>> optionSource;

    private ModelNavEnv() {
    }

    public static ModelNavEnv getInstance() {
        return instance;
    }

    public void registerContractSelector(ContractSelectorIf selector) {
        contractSelector = selector;
    }

    public ContractSelectorIf getContractSelector() {
        return contractSelector;
    }

    public void registerConfigStore(ConfigStoreIf store) {
        configStore = store;
    }

    public ConfigStoreIf getConfigStore() {
        return configStore;
    }

    public void registerOptionSource(Function<ConId, Collection<ConId>> source) {
        optionSource = source;
    }

    /** The options of the underlying the host knows; none without a host. */
    public Collection<ConId> getOptions(ConId underlying) {
        Function<ConId, Collection<ConId>> source = optionSource;
        return source == null ? Collections.<ConId>emptyList() : source.apply(underlying);
    }

    /** The provider of basket price horizons; the navigator composes none, so the engine gets none. */
    public PriceProvider getBasketComposer() {
        return null;
    }
}

/*
 * Drains the change sets that a PortfolioManager and its per-portfolio PortfolioState objects
 * accumulate, and turns them into batches of positions, prices, names, risks and risk portfolio
 * snapshots. Most collectors copy a manager or state collection and then clear it, so each call
 * hands out only what arrived since the previous call. buildPortfolioArray runs refreshPortfolio
 * for every open portfolio, which drives applyPosition per expiry service and updateContractValue
 * and recordVariance per contract to fill variance values, delta and gamma series and theoretical
 * prices on the RiskPortfolio. flushPortfolioUpdates republishes full scenario results through
 * publishScenarioResults and marks the holder's positions pending through the manager. Only
 * drainKeys and drainPending take a lock, on the manager.
 */
package app.jalvatra;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jutils.Logger2;

import calvarel.ia.PortfolioIf;
import calvarel.ia.TheoreticalPriceSetIf;

import jalvatra.api.FormattedDouble;
import jalvatra.api.RiskPortfolioITF;
import jalvatra.api.RiskPositionDescriptors;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.time.ExpiryDate;

import portfolio2.IaContext;
import portfolio2.PortfolioRiskModel;
import ia.var.AccountStore;
import ia.var.DeltaSeries;
import ia.var.GammaSeries;
import ia.var.PositionStore;
import ia.var.RiskNode;
import ia.var.RiskValue;
import ia.var.VarResult;

class PortfolioUpdater {

    /**
     * Supplies the queues and sets drained here; drainKeys and drainPending also use it as their
     * lock.
     */
    private PortfolioManager manager;

    /**
     * Portfolio name to PortfolioState, as returned by the manager at construction;
     * renamePortfolios re-keys it, and most methods skip entries whose state is closed.
     */
    private final Map portfolios;

    public PortfolioUpdater(PortfolioManager manager) {
        this.manager = manager;
        this.portfolios = manager.getPortfolios();
    }

    /**
     * Returns one list per open, real portfolio that has a holder and a portfolio object, each
     * holding that portfolio's positions stamped with PnL. Because loadPositions clears each PnL
     * map it reads, a second call with no new PnL yields empty inner lists rather than none; two
     * open real portfolios with nothing new give a list of two empty lists.
     */
    protected ArrayList collectPositions() {
        ArrayList positions = new ArrayList(portfolios.size());
        Iterator it = portfolios.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            PortfolioState state = (PortfolioState) entry.getValue();
            PortfolioHolder holder = state.getHolder();
            // A missing holder is treated like a missing portfolio and the entry is skipped.
            PortfolioIf port = holder == null ? null : holder.getPortfolio();
            if (port == null) {
                continue;
            }
            // Closed portfolios and those not reporting isReal contribute nothing, and their PnL
            // maps are not read or cleared.
            if (state.isClosed() || !port.isReal()) {
                continue;
            }
            ArrayList portPos = loadPositions((String) entry.getKey());
            if (portPos != null) {
                positions.add(portPos);
            }
        }
        return positions;
    }

    /**
     * Builds the positions of one portfolio from its PnL map keyed by ConId, asking the manager
     * for the matching PositionUpdate and attaching the PnL as the PNL extended attribute. Returns
     * null only when the name is not in the portfolio map.
     */
    protected ArrayList loadPositions(String portName) {
        PortfolioState portInfo = (PortfolioState) portfolios.get(portName);
        if (portInfo == null) {
            return null;
        }
        Map pos = portInfo.getPnlByContract();
        ArrayList portPos = new ArrayList(pos.size());
        Iterator it = pos.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ConId conId = (ConId) entry.getKey();
            BigDecimal pnl = (BigDecimal) entry.getValue();
            PositionUpdate position = manager.getPosition(conId, portName);
            // Contracts the manager has no position for are skipped, and since the map is cleared
            // below their PnL is dropped.
            if (position == null) {
                continue;
            }
            position.setExtAttrByEAD(RiskPositionDescriptors.PNL, pnl);
            portPos.add(position);
        }
        pos.clear();
        return portPos;
    }

    /**
     * Moves pending positions whose portfolio is known and not closed out of the manager's pending
     * collection and returns them. Positions of closed portfolios, or of names missing from the
     * map, stay pending.
     */
    protected ArrayList extractClosedPositions() {
        ArrayList positions = new ArrayList();
        Iterator it2 = manager.getPendingPositions().iterator();
        while (it2.hasNext()) {
            PositionUpdate position = (PositionUpdate) it2.next();
            String portName = position.getPortfolioName();
            PortfolioState state = (PortfolioState) portfolios.get(portName);
            if (state == null) {
                continue;
            }
            if (!state.isClosed()) {
                positions.add(position);
                // Removal goes through the iterator so the pending collection can shrink during
                // the walk.
                it2.remove();
            }
        }
        return positions;
    }

    /**
     * Returns portfolio name to a copy of its cached map for open portfolios with a non-empty
     * cache, and clears every open portfolio's cache. Closed portfolios keep their caches.
     */
    protected HashMap takeCachedMaps() {
        HashMap portfolioMaps = new HashMap();
        Iterator names = portfolios.entrySet().iterator();
        while (names.hasNext()) {
            Map.Entry entry = (Map.Entry) names.next();
            String portName = (String) entry.getKey();
            PortfolioState portState = (PortfolioState) entry.getValue();
            if (portState.isClosed()) {
                continue;
            }
            // The copy is taken before the clear below, so the returned map keeps the entries.
            HashMap map = new HashMap(portState.getCachedMaps());
            if (map.size() > 0) {
                portfolioMaps.put(portName, map);
            }
            portState.getCachedMaps().clear();
        }
        return portfolioMaps;
    }

    /**
     * Returns the dirty names that still map to a state, resetting each one's var-update flag; the
     * manager's dirty set is cleared afterward, so unknown names are dropped as well.
     */
    protected List collectDirtyKeys() {
        List portNames = new ArrayList();
        Iterator names = manager.getDirtyNames().iterator();
        while (names.hasNext()) {
            String name = (String) names.next();
            PortfolioState state = (PortfolioState) portfolios.get(name);
            if (state == null) {
                continue;
            }
            state.setVarUpdates(false);
            portNames.add(name);
        }
        manager.getDirtyNames().clear();
        return portNames;
    }

    /**
     * Flush updated portfolio objects by publishing their scenario results,
     * current values and variance summary.
     */
    protected List flushPortfolioUpdates() {
        // This local list shadows the portfolios field, which is why the state lookup below goes
        // through this.portfolios.
        List portfolios = new ArrayList();
        Iterator names = manager.getUpdatedPortfolios().iterator();
        while (names.hasNext()) {
            RiskPortfolio rc = (RiskPortfolio) names.next();
            String portName = rc.getPortfolioName();
            PortfolioState portState = (PortfolioState) this.portfolios.get(portName);
            if (portState == null) {
                continue;
            }
            // Sets the var-update flag that collectDirtyKeys resets and flushPendingAdjustments
            // checks before adding variance results.
            portState.setVarUpdates(true);
            portState.prepareUpdate();
            portfolios.add(rc);
            List varValues = new ArrayList();

            //  Publish scenario updates.
            Iterator it = portState.getExpiryServices().entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry serviceEntry = (Map.Entry) it.next();
                ExpiryDate expiry = (ExpiryDate) serviceEntry.getKey();
                JalvaTraServices services = (JalvaTraServices) serviceEntry.getValue();
                // Each expiry is published with its own services; the base call that follows
                // passes null for both expiry and services, which selects the state's own hub and
                // stores.
                publishScenarioResults(expiry, portState, services, portName, rc);
            }

            //  Publish current values.
            publishScenarioResults(null, portState, null, portName, rc);

            // Summary order is delta, gamma, then every variance result. If any step throws, the
            // exception is logged and the summary keeps what was added before it; a failure while
            // reading the results still leaves delta and gamma.
            try {
                //  Deltas and gammas.
                RiskValue deltaValue = portState.getDeltas().getRiskValue();
                RiskValue gammaValue = portState.getGammas().getRiskValue();
                varValues.add(deltaValue);
                varValues.add(gammaValue);

                //  Variances.
                Collection c = portState.getVarResults().values();
                varValues.addAll(c);
            } catch (Exception e) {
                Logger2.logException(e);
            }
            rc.setVarSummary(varValues);

            // Requires a holder on the state; each position it holds is flagged pending with the
            // manager.
            releasePositions(portState);
        }
        // The updated set is cleared after the loop, including portfolios skipped because no state
        // was found.
        manager.getUpdatedPortfolios().clear();
        return portfolios;
    }

    /**
     * Marks each of the holder's positions pending through manager.setPending; getHolder must be
     * non-null.
     */
    private void releasePositions(PortfolioState portState) {
        PositionUpdate[] positions = portState.getHolder().getPositions();
        for (PositionUpdate position : positions) {
            manager.setPending(position, true);
        }
    }

    /**
     * Returns portfolio name to a map of ConId to the manager's current price for each contract in
     * the open portfolio's contract set, then clears that set, so a later call covers only
     * contracts recorded since. Portfolios with no contracts are left out.
     */
    protected HashMap collectContractPrices() {
        HashMap portfolios = new HashMap();
        Iterator names = this.portfolios.entrySet().iterator();
        while (names.hasNext()) {
            HashMap records = new HashMap();
            Map.Entry entry = (Map.Entry) names.next();
            String portName = (String) entry.getKey();
            PortfolioState portState = (PortfolioState) entry.getValue();
            if (portState.isClosed()) {
                continue;
            }
            Set ids = portState.getContracts();
            Iterator idIterator = ids.iterator();
            while (idIterator.hasNext()) {
                ConId conId = (ConId) idIterator.next();
                Object price = manager.getPrices().get(conId);
                records.put(conId, price);
            }
            if (records.size() > 0) {
                portfolios.put(portName, records);
            }
            ids.clear();
        }
        return portfolios;
    }

    /**
     * Returns every queued position, but only those belonging to a known, open portfolio are
     * attached to their risk portfolio and removed from the queue; the rest are returned and stay
     * queued.
     */
    protected List consumeQueuedPositions() {
        final List positions = new ArrayList();
        final Set queued = manager.getQueuedPositions();
        final Map riskMap = manager.getContractRisks();
        final Map rootRisks = manager.getRootRisks();
        Iterator queuedIt = queued.iterator();
        while (queuedIt.hasNext()) {
            PositionUpdate position = (PositionUpdate) queuedIt.next();
            positions.add(position);
            String portName = position.getPortfolioName();
            PortfolioState portfolioInfo = (PortfolioState) this.portfolios.get(portName);
            if (portfolioInfo == null) {
                continue;
            }
            if (portfolioInfo.isClosed()) {
                continue;
            }
            //  Attach the position to its risk portfolio.
            portfolioInfo.getRiskPortfolio().addRiskPosition(position);

            //  Move the risk chain from the root risks into the contract risks,
            //  stopping at the first risk that is not a root risk.
            ContractRisk topRisk = (ContractRisk) position.getContractRisk();
            // The root-risk move runs only for a top risk without a scenario ID. Walking the
            // underlying chain, each contract found in rootRisks moves into the contract-risk map;
            // the walk stops at the first contract not in rootRisks or at the chain's end. For an
            // option whose own and future's contracts are root risks but whose index is not, the
            // option and future risks move and the index stays; if the option's contract is not a
            // root risk, nothing moves.
            if (topRisk.getScenarioID() == null) {
                ContractRisk risk = topRisk;
                while (risk != null) {
                    ConId conId = risk.getContractParameter().getContractId();
                    if (!rootRisks.containsKey(conId)) {
                        break;
                    }
                    rootRisks.remove(conId);
                    riskMap.put(conId, risk);
                    risk = (ContractRisk) risk.getUnderlyingRisk();
                }
            }
            queuedIt.remove();
        }
        return positions;
    }

    /**
     * Collect the contract risks that have updates, keyed by contract, and
     * clear the working map.
     *
     * @return      Map of updated contract risks.
     */
    protected HashMap collectActiveRisks() {
        // Returns updated risks keyed by risk.getContract() rather than the working map's key;
        // risks without updates are dropped, and the working map is cleared either way. Two risks
        // with equal contracts leave only the last one iterated.
        Map working = manager.getRiskMap();
        HashMap contractMap = new HashMap();
        Iterator it = working.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ContractRisk risk = (ContractRisk) entry.getValue();
            if (risk.hasUpdates()) {
                contractMap.put(risk.getContract(), risk);
            } else {
                continue;
            }
        }
        working.clear();
        return contractMap;
    }

    protected String[] drainKeys() {
        // Copy and clear happen under the manager's monitor, so code that also locks on the
        // manager cannot add a closed name between them and lose it. Returns an empty array when
        // none are queued.
        synchronized (manager) {
            Set values = manager.getClosedNames();
            String[] closed = (String[]) values.toArray(new String[values.size()]);
            values.clear();
            return closed;
        }
    }

    protected List drainPending() {
        // Same locked copy-then-clear as drainKeys, returning the queued updates as a list.
        synchronized (manager) {
            Set values = manager.getQueuedUpdates();
            List changes = new ArrayList(values);
            values.clear();
            return changes;
        }
    }

    /**
     * The renames map goes from new name to old name. It is copied and cleared before use; for
     * each pair a known state is re-keyed and given the new name, and every contract risk renames
     * its key whether or not the state existed. If the new name is already a key, put replaces
     * that state. Returns the copied pairs.
     */
    protected HashMap renamePortfolios() {
        Map renames = manager.getRenames();
        HashMap names = new HashMap(renames);
        renames.clear();
        Iterator iterator = names.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry name = (Map.Entry) iterator.next();
            String newName = (String) name.getKey();
            String oldName = (String) name.getValue();
            PortfolioState state = (PortfolioState) portfolios.get(oldName);
            if (state != null) {
                state.setName(newName);
                portfolios.remove(oldName);
                portfolios.put(newName, state);
            }
            Collection contracts = manager.getContractRisks().values();
            Iterator contractIterator = contracts.iterator();
            while (contractIterator.hasNext()) {
                ContractRisk contractRisk = (ContractRisk) contractIterator.next();
                contractRisk.renameKey(oldName, newName);
            }
        }
        return names;
    }

    /**
     * Refreshes each open portfolio, applies a pending size once and nulls it so it is not
     * reapplied, and returns a copy of each risk portfolio. The copy is taken before
     * clearAppliedAttributes, so the snapshot keeps this round's applied attributes while the live
     * portfolio starts the next round without them.
     */
    protected RiskPortfolioITF[] buildPortfolioArray() {
        ArrayList output = new ArrayList();
        Iterator portfolities = portfolios.entrySet().iterator();
        while (portfolities.hasNext()) {
            Map.Entry entry = (Map.Entry) portfolities.next();
            String name = (String) entry.getKey();
            PortfolioState state = (PortfolioState) entry.getValue();
            if (state.isClosed()) {
                continue;
            }
            refreshPortfolio(name, state);
            RiskPortfolio rc = state.getRiskPortfolio();
            if (state.getSize() != null) {
                rc.setPortfolioSize(state.getSize());
                state.setSize(null);
            }
            RiskPortfolio nrc = rc.copy();
            rc.clearAppliedAttributes();
            output.add(nrc);
        }
        RiskPortfolioITF[] out = new RiskPortfolioITF[output.size()];
        return (RiskPortfolioITF[]) output.toArray(out);
    }

    /**
     * Maps scenario name to its variance value, skipping values whose node is empty; unlike most
     * collectors here, the scenario map is not cleared.
     */
    protected HashMap collectPriceValues() {
        Map map1 = manager.getScenarios();
        HashMap map2 = new HashMap();
        Iterator iterator = map1.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String name = (String) entry.getKey();
            ContractValue value = (ContractValue) entry.getValue();
            if (value.getNode().isEmpty()) {
                continue;
            }
            map2.put(name, value.getVarValue());
        }
        return map2;
    }

    /**
     * Returns a copy of the names, so callers can iterate while renamePortfolios changes the map.
     */
    protected Set getPortfolioNames() {
        return new HashSet(portfolios.keySet());
    }

    /**
     * Applies one expiry's values, or the base values when expiry is null, to the contracts in
     * adds. Contracts not held by the portfolio, or whose value came back unusable, go into
     * changes so refreshPortfolio keeps them for another try. Returns whether the NAV was treated
     * as updated.
     */
    private boolean applyPosition(String name, ExpiryDate expiry, PortfolioState state, JalvaTraServices services, Collection adds, Collection removes, Collection changes) {

        //  No services for the requested expiry.

        if (expiry != null && services == null) {
            return false;
        }

        boolean updateNav = false;
        RiskPortfolio rc = state.getRiskPortfolio();

        //  NAV is updated unless the portfolio is pending.

        if (!state.isPending()) {
            updateNav = true;
        }
        // navId starts as the portfolio's own contract only when NAV is being updated; otherwise
        // the loop sets it if that contract appears.
        ConId navId = updateNav ? state.getConId() : null;
        // A null expiry selects the state's own hub and account store; otherwise those of the
        // expiry's services.
        JalvaTra hub = expiry == null ? state.getHub() : services.getHub();
        AccountStore accounts = expiry == null ? state.getAccountStore() : services.getAccountStore();
        Map values = new HashMap();
        Iterator it = adds.iterator();
        while (it.hasNext()) {
            ConId conId = (ConId) it.next();
            RiskNode node = hub.findNode(conId.getValue());
            Object contractRisk = manager.getContractRisks().get(conId);
            // Contracts without a contract risk or a node in this hub are skipped without being
            // recorded in changes.
            if (contractRisk == null || node == null) {
                continue;
            }
            boolean amDirty = manager.isHeld(name, conId);
            if (!amDirty) {
                changes.add(conId);
                continue;
            }

            // amDirty is true here, so amChanging ends true exactly when the contract is in
            // removes; it is then passed as nominated, which registers the contract with the
            // stores.
            boolean amChanging = false;
            if (!amChanging) {
                amChanging = removes.contains(conId);
                if (amChanging) {
                    amChanging = amDirty ? true : false;
                }
            }

            //  The NAV contract or a removed contract forces a NAV update.

            if (PortfolioManager.NAV_ID.equals(conId) || amChanging) {
                updateNav = true;
            }
            // target is false, so a contract not being removed is valued without being registered
            // in the stores.
            boolean nonNil = updateContractValue(conId, state, services, name, amChanging, values, false, expiry);
            // A false result sends the contract to changes so it returns to its added or removed
            // set.
            if (!nonNil) {
                changes.add(conId);
            }

            //  The portfolio's own contract gets its price published.

            if (conId.equals(state.getConId())) {
                // The portfolio's own contract enables price publishing even when the state is
                // pending; when it is being removed its id is added to the account store, as
                // updateContractValue also does for nominated contracts.
                navId = conId;
                if (amChanging) {
                    accounts.addId(new Integer(conId.getValue()));
                }
            }
        }
        // Values are stored under the expiry only when at least one contract reached the variance
        // step.
        if (!values.isEmpty()) {
            rc.setVarByExpiry(expiry, values);
        }

        if (navId != null) {
            publishPrice(navId, state, expiry);
        }

        //  Publish the NAV theoretical prices.

        if ((updateNav || state.isRemovable()) && state.isSettled()) {
            // NAV theoretical prices need a settled state and either an updated NAV or a removable
            // state, and are skipped when no risk model is present.
            TheoreticalPriceSetIf theos = findTheoreticalPrices(state, expiry);
            if (theos != null) {
                Double[] dnv = IaContext.getInstance().getVarBuilder().getConfidences(PortfolioManager.NAV_ID.getValue());
                rc.setTheoreticalPrice(expiry, PortfolioManager.NAV_ID, dnv, theos);
            }
        }
        return updateNav;
    }

    /**
     * Recomputes one portfolio: clears cached values, applies every expiry's services and, for
     * retired states, the base values to the union of added and removed contracts, then resets the
     * added and removed sets to the contracts that need another try.
     */
    private void refreshPortfolio(String name, PortfolioState state) {
        RiskPortfolio rc = state.getRiskPortfolio();
        rc.clearCachedValues();
        Set adds = state.getAddedContracts();
        Set dels = state.getRemovedContracts();
        Set all = new HashSet(adds);
        all.addAll(dels);
        // Snapshots taken before the sets are cleared below, so each retried contract can go back
        // to the set it came from.
        Set freshAdds = new HashSet(adds);
        Set freshDels = new HashSet(dels);
        Set actives = new HashSet();

        //  Apply the expiry services first, then the base values.

        Iterator it = state.getExpiryServices().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            ExpiryDate date = (ExpiryDate) entry.getKey();
            JalvaTraServices services = (JalvaTraServices) entry.getValue();
            applyPosition(name, date, state, services, all, dels, actives);
        }
        boolean retired = state.isRetired();
        // Base values are applied only when the state is retired; otherwise only expiry services
        // run.
        if (retired) {
            applyPosition(name, null, state, null, all, dels, actives);
        }
        adds.clear();
        dels.clear();

        //  Contracts collected during the run go back into the sets they
        //  came from.

        Iterator updatedIt = actives.iterator();
        // With adds {A, B} and removes {C}, if B is not held, actives is {B}; afterwards adds is
        // {B} and removes is empty. A contract in both sets goes back to both.
        while (updatedIt.hasNext()) {
            ConId conId = (ConId) updatedIt.next();
            boolean freshAdd = freshAdds.contains(conId);
            if (freshAdd) {
                adds.add(conId);
            }
            boolean freshDel = freshDels.contains(conId);
            if (freshDel) {
                dels.add(conId);
            }
        }

        //  Deltas and gammas are flushed unless the portfolio is pending
        //  and not removable.

        boolean flushed = false;
        // Pending non-removable states get no delta and gamma output; all others may include it
        // when still dirty.
        if (state.isPending()) {
            flushed = state.isRemovable();
        } else {
            flushed = true;
        }
        flushPendingAdjustments(state, flushed, rc);

        // The state is marked updated and no longer queued only after all publishing is done.
        state.setUpdated(true);

        state.setQueued(false);
    }

    /**
     * Publishes full scenario output for one expiry, or base values when expiry is null: for every
     * hub index it gathers confidences, formatted price and theoretical prices, and values the
     * contract with nominated and target both true, which registers it with the stores and, for
     * base values, records its variance. The NAV theoretical price is then set even when no price
     * set is found.
     */
    private void publishScenarioResults(ExpiryDate expiry, PortfolioState state, JalvaTraServices services, String name, RiskPortfolio rc) {
        JalvaTra hub = expiry == null ? state.getHub() : services.getHub();

        //  Confidences.

        Map map1 = new HashMap();

        //  Theoretical prices.

        Map map2 = new HashMap();

        //  Formatted prices.

        Map map3 = new HashMap();

        //  Contract values.

        HashMap values = new HashMap();
        Iterator scenarios = hub.getIndices().iterator();
        while (scenarios.hasNext()) {
            Integer index = (Integer) scenarios.next();
            ConId conId = new ConId(index);
            TheoreticalPriceSetIf theos = findTheoreticalPriceAt(state, conId.getValue(), expiry);
            FormattedDouble format = manager.getFormattedPrice(conId);
            Double[] dnv = IaContext.getInstance().getVarBuilder().getConfidences(conId.getValue());
            map1.put(conId, dnv);
            map3.put(conId, format);
            map2.put(conId, theos);
            updateContractValue(conId, state, services, name, true, values, true, expiry);
        }

        // Values and prices go out keyed by the same expiry, null for base values.
        rc.setVarByExpiry(expiry, values);
        rc.setPricesByContract(expiry, map1, map2, map3);

        //  Publish NAV.

        TheoreticalPriceSetIf theos = findTheoreticalPrices(state, expiry);
        Double[] dnv = IaContext.getInstance().getVarBuilder().getConfidences(PortfolioManager.NAV_ID.getValue());
        rc.setTheoreticalPrice(expiry, PortfolioManager.NAV_ID, dnv, theos);
    }

    /**
     * Adds a variance summary to the risk portfolio for a dirty state: all variance results when
     * var updates are on, which also resets the dirty flag, plus delta and gamma when updateNav is
     * true and isDirty still reports true. The parameter is then reused as an empty flag, so the
     * summary is set only when something was collected; a dirty state with var updates and three
     * results gets at least those three.
     */
    private void flushPendingAdjustments(PortfolioState state, boolean updateNav, RiskPortfolio rc) {
        if (!state.isDirty()) {
            return;
        }
        List values = new ArrayList();

        //  Variances.

        if (state.hasVarUpdates()) {
            values.addAll(state.getVarResults().values());
            state.setDirty(false);
        }

        //  Deltas and gammas.

        if (updateNav) {
            updateNav = state.isDirty();
            if (updateNav) {
                RiskValue deltaValue = state.getDeltas().getRiskValue();
                RiskValue gammaValue = state.getGammas().getRiskValue();
                values.add(deltaValue);
                values.add(gammaValue);
            }
            updateNav = values.isEmpty();
        } else {
            updateNav = values.isEmpty();
        }
        if (!updateNav) {
            rc.setVarSummary(values);
        }
    }

    /**
     * Looks up the contract's node and variance, stores the value under conId in values, and
     * returns true only for a value the manager accepts that is neither NaN nor the
     * Double.MAX_VALUE start marker. The value is stored before those checks, so values can hold
     * rejected numbers: 12.5 is stored and returns true, NaN is stored and returns false. A
     * non-null expiry needs its services; applyPosition returns early otherwise.
     */
    private boolean updateContractValue(ConId conId, PortfolioState state, JalvaTraServices services, String name, boolean nominated, Map values, boolean target, ExpiryDate expiry) {
        boolean nonNull = false;
        double value = Double.MAX_VALUE;
        JalvaTra hub = expiry == null ? state.getHub() : services.getHub();
        AccountStore accounts = expiry == null ? state.getAccountStore() : services.getAccountStore();
        PositionStore positionStore = expiry == null ? state.getPositionStore() : services.getPositionStore();
        // Delta and gamma series exist only for base values; their adds below are guarded by
        // expiry == null, so these nulls are not dereferenced.
        DeltaSeries deltas = expiry == null ? state.getDeltas() : null;
        GammaSeries gammas = expiry == null ? state.getGammas() : null;
        RiskNode tested = hub.findNode(conId.getValue());
        Object contractRisk = manager.getContractRisks().get(conId);
        // No contract risk or node means nothing is stored and false is returned.
        if (contractRisk == null || tested == null) {
            return false;
        }
        try {

            //  Register nominated or target contracts with the stores.

            if (nominated || target) {
                positionStore.add(tested);
                // Target contracts always reach the delta and gamma series for base values;
                // nominated ones only while the state is dirty.
                if (state.isDirty() || target) {
                    if (expiry == null) {
                        deltas.add(tested);
                        gammas.add(tested);
                    }
                }
                accounts.addId(new Integer(conId.getValue()));
            }

            // The node is fetched again after registration and the call returns false if it is
            // gone.
            tested = hub.findNode(conId.getValue());
            if (tested == null) {
                return false;
            }
            VarResult variance = positionStore.getVarResult(tested);
            value = variance.getVar();

            // Variance records are kept only for base values, and only for a dirty state or a
            // target contract.
            if (expiry == null) {
                if (state.isDirty()) {
                    recordVariance(state, tested, nominated, variance);
                } else if (target) {
                    recordVariance(state, tested, nominated, variance);
                }
            }

            values.put(conId, new Double(value));
            nonNull = true;
            if (!manager.isValidValue(value)) {
                return false;
            }
            nonNull = !Double.isNaN(value);
            if (!nonNull) {
                return nonNull;
            }
            nonNull = value != Double.MAX_VALUE;
        } catch (Exception e) {
            // The exception is logged; the call returns false unless it came after the value was
            // stored.
            Logger2.logException(e);
            return nonNull;
        }
        return nonNull;
    }

    /**
     * Adds a base variance record: nominated nodes join the state's delta and gamma series, and a
     * node whose parent is not the root records its parent's result from the state's position
     * store instead of its own, under that result's key. The state is then marked dirty, which
     * flushPendingAdjustments and updateContractValue check.
     */
    private void recordVariance(PortfolioState state, RiskNode tested, boolean nominated, VarResult result) {
        Map varResults = state.getVarResults();
        if (nominated) {
            state.getDeltas().add(tested);
            state.getGammas().add(tested);
        }

        //  fill in variance record.

        if (!tested.getParent().isRoot()) {
            result = state.getPositionStore().getVarResult(tested.getParent());
        }
        varResults.put(result.getKey(), result);
        state.setDirty(true);
    }

    /**
     * Publishes confidences, formatted price and theoretical prices for the NAV contract under the
     * given expiry, doing nothing when no price set is found.
     */
    private void publishPrice(ConId navId, PortfolioState state, ExpiryDate expiry) {
        TheoreticalPriceSetIf theos = findTheoreticalPriceAt(state, navId.getValue(), expiry);
        RiskPortfolio rc = state.getRiskPortfolio();
        if (theos != null) {
            FormattedDouble format = manager.getFormattedPrice(navId);
            rc.setConfidencesAndPrices(expiry, navId, IaContext.getInstance().getVarBuilder().getConfidences(navId.getValue()), format, theos);
        }
    }

    /**
     * Returns the portfolio-level price set for the state's tag and expiry, or null when the state
     * has no risk model.
     */
    private TheoreticalPriceSetIf findTheoreticalPrices(PortfolioState state, ExpiryDate expiry) {
        PortfolioRiskModel model = state.getModel();
        if (model == null) {
            return null;
        }
        return model.getJalvaTraModel().getPriceSet(state.getPortfolioTag(), expiry);
    }

    /**
     * Like findTheoreticalPrices, but for one contract id; null when the state has no risk model.
     */
    private TheoreticalPriceSetIf findTheoreticalPriceAt(PortfolioState state, int contractId, ExpiryDate expiry) {
        PortfolioRiskModel model = state.getModel();
        if (model == null) {
            return null;
        }
        return state.getModel().getJalvaTraModel().getPriceSetById(contractId, state.getPortfolioTag(), expiry);
    }
}

/*
 * Builds a risk graph of contracts under a root node and notifies listeners once a contract, and
 * every interest-rate curve its path to the root depends on, is available. load creates one
 * ContractLoader per new conid, or reuses an existing entry to notify again or signal readiness.
 * onPlaced marks a conid placed, resolves it in the tracker and evaluates it. Evaluation walks
 * from the node up to the root, collecting rate ids to check against DiscountCurves. A conid with
 * missing rates waits in pendingIds until a single timer task calls retryPending. Notifications
 * run as session timer tasks, and position updates for conids in the graph go to the risk model.
 */
package portfolio2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TimerTask;

import ia.var.RiskNode;

import jclient.ClientMessage;
import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.PositionUpdate;

import jfix.DescriptionFormatter;

import jutils.Logger2;

import optionmodel.DiscountCurve;
import optionmodel.DiscountCurves;

/**
 * Portfolio risk hierarchy
 */
public class Hierarchy extends ia.var.RiskGraph
{
    /**
     * getListeners hands out copies of this set, so callers iterate a snapshot.
     */
    private final HashSet listeners = new HashSet();
    /**
     * Conids marked placed by onPlaced; load treats an existing entry whose conid is here as
     * ready.
     */
    private final Set readyIds = new HashSet();
    /**
     * One ContractLoader per conid, so a conid that is loading or loaded never gets a second
     * loader.
     */
    private final HashMap entries = new HashMap();
    private final ContractResolveTracker data;
    /**
     * Every rate id any evaluation has asked for; ids are never removed here, so each loadRates
     * call rechecks all of them.
     */
    private final Set pendingRates = new HashSet();
    /**
     * Rate ids already found in DiscountCurves, which lets areRatesReady answer without a lookup.
     */
    private final Set loadedRates = new HashSet();
    /**
     * Conids whose rates were missing at evaluation, waiting for retryPending.
     */
    private final Set pendingIds = new HashSet();
    private final PortfolioRiskModel engine;
    /**
     * At most one retry is scheduled at a time: evaluate schedules only while this is null, and
     * retryPending resets it.
     */
    private volatile TimerTask retryTask;
    private volatile boolean stopped = false;

    /**
     * constructor
     * @param owner owner of the graph
     * @param data tracker of resolved contracts
     */
    public Hierarchy(ia.var.GraphOwner owner, ContractResolveTracker data)
    {
        super(owner);
        // The root has no source contract, so its id is -1.
        root = new RootNode(null);
        this.data = data;
        engine = data.getHost();
    }

    /**
     * get the contracts of all queried ids
     * @return set of contracts
     */
    public Set collectValues()
    {
        // Equal contracts collapse into one element, and an id whose details are not known yet
        // adds null.
        HashSet res = new HashSet();
        for(Iterator i = getQueryIds().iterator(); i.hasNext();)
        {
            Integer id = (Integer) i.next();
            res.add(getNode(id));
        }
        return res;
    }

    public void onTimeOut()
    {
        Logger2.warn("Time out, Portfolio Risk Hierarchy clearing the following set:\nEc in query: " + queryIds);
    }

    public void load(int conid)
    {
        Integer conidObj = new Integer(conid);
        ContractLoader hierarchyEntry = (ContractLoader) entries.get(conidObj);
        // An existing entry that already has contract details gets its listeners notified again on
        // the session timer.
        if (hierarchyEntry != null)
        {
            final ContractDetails cd = hierarchyEntry.getContract();
            if (cd != null)
            {
                scheduleNotify(cd);
            }
        }

        // A known conid that is placed, or already resolved in the tracker, skips loading and only
        // signals readiness.
        if (hierarchyEntry != null &&
                (readyIds.contains(conidObj) || data.isResolved(conidObj)))
        {
            hierarchyEntry.onAllReady();
            return;
        }
        // A known conid that is still loading is left alone, so repeated load calls start no new
        // loader.
        if (hierarchyEntry != null) return;

        // A new conid gets a loader and is recorded both as an entry and as a query before loading
        // starts.
        ContractLoader hierarchyEntry1 = new ContractLoader(this, ClientSession.getInstance(), conid);
        entries.put(conidObj, hierarchyEntry1);
        queryIds.add(conidObj);
        hierarchyEntry1.start();
    }

    public void onUpdate(ClientMessage msg)
    {
        PositionUpdate pi = (PositionUpdate) msg;
        int conid = pi.getConid();
        // Updates for conids outside the graph are dropped.
        if(!containsNode(conid))
            return;
        engine.handleUpdate(pi);
    }

    /**
     * add listener
     * @param listener to add
     */
    public void addListener(ListenerIf listener)
    {
        listeners.add(listener);
    }

    /**
     * remove listener
     * @param listener to remove
     */
    public void removeListener(ListenerIf listener)
    {
        listeners.remove(listener);
    }

    public void stop()
    {
        stopped = true;
    }

    /** The contract details of a conid of the hierarchy, null before the session has them. */
    public ContractDetails getContractDetails(Integer id)
    {
        return getNode(id);
    }

    /** The conids waiting on interest rates whose chain of underlyings holds the conid. */
    public Set getPendingIds(int id)
    {
        Set res = new HashSet();
        // Iterates over a copy, so the walk reads a fixed set of pending ids.
        for (Iterator i = new HashSet(pendingIds).iterator(); i.hasNext();)
        {
            Integer pending = (Integer) i.next();
            // The walk starts at the pending node itself, so a pending id equal to the argument is
            // included; the root is never compared.
            for (RiskNode n = findNode(pending.intValue()); n != null && !n.isRoot(); n = n.getParent())
            {
                if (n.getId().intValue() == id)
                {
                    res.add(pending);
                    break;
                }
            }
        }
        return res;
    }

    /** Empties the hierarchy and stops its notifications. */
    public void clear()
    {
        // The stopped flag stays set after clearing, and the listeners are kept.
        stop();
        entries.clear();
        readyIds.clear();
        pendingIds.clear();
        queryIds.clear();
        nodes.clear();
        // A fresh root with id -1 replaces the old one, as in the constructor.
        root = new RootNode(null);
        data.clear();
    }

    static boolean isStopped(Hierarchy h)
    {
        return h.stopped;
    }

    static HashSet getListeners(Hierarchy h)
    {
        return new HashSet(h.listeners);
    }

    /** The contract is placed in the hierarchy: its listeners hear of it once its rates are ready. */
    static void onPlaced(Hierarchy h, Integer id)
    {
        h.readyIds.add(id);
        h.data.resolve(id);
        h.evaluate(id);
    }

    /** Evaluates again the contracts that waited on interest rates. */
    static void retryPending(Hierarchy h)
    {
        // Reset first so that an evaluation below which still lacks rates can schedule a new
        // retry.
        h.retryTask = null;
        // The pending set is emptied before re-evaluating: ids still not ready add themselves
        // back, and ready ids drop out.
        Set ids = new HashSet(h.pendingIds);
        h.pendingIds.clear();
        for (Iterator i = ids.iterator(); i.hasNext();)
        {
            h.evaluate((Integer) i.next());
        }
    }

    private void scheduleNotify(ContractDetails cd)
    {
        // The notification runs as a task on the session timer with no delay instead of inline.
        IaContext.getInstance().getSessionTimer().runLater(new NotifyListenersTask(this, cd), 0);
    }

    private void evaluate(Integer ourId)
    {
        boolean ready = true;
        // When no query is outstanding, the tracker's data is cleared before the walk.
        flushData();
        Set ids = new HashSet();
        Set allRateIds = new HashSet();
        ids.add(ourId);
        RiskNode current = findNode(ourId);
        // walk up to the root, collecting the interest rate ids the path depends on
        while ((current != null) && !current.isRoot())
        {
            Integer nodeId = current.getId();
            ContractDetails cd = getNode(nodeId);

            // A fund node contributes its fund name as a rate id, unless the name is null.
            if(DescriptionFormatter.FUND.equals(cd.getSecType()))
            {
                String fund = cd.getFund();
                if(fund != null)
                    allRateIds.add(fund);
            } else if(DescriptionFormatter.INTEREST_RATE.equals(cd.getSecType()))
            {
                // An interest-rate node contributes its fund and rate id joined by a dash: fund
                // "A" with rate id "B" gives "A-B".
                String interestRateId = cd.getInterestRateId();
                allRateIds.add(cd.getFund() + "-" + interestRateId) ;
            }

            ids.add(nodeId);
            current = current.getParent();
        }

        // A path with no fund or interest-rate node gives an empty set, which counts as ready.
        ready = areRatesReady(allRateIds);

        if(!ready) {
            pendingIds.add(ourId);
            Logger2.info("Interest dependency not ready for " + ourId);
            // Only the first unready conid schedules the retry, after a 10000 delay; later ones
            // join pendingIds and wait for the same task.
            if(retryTask == null)
            {
                retryTask = new InterestRetryTask(this);
                IaContext.getInstance().getSessionTimer().schedule(retryTask, 10000);
            }
        }

        // Listeners hear of the conid only once every rate on its path is loaded.
        if (ready)
        {
            NotifyConidListenersTask nt = new NotifyConidListenersTask(this, ourId);
            IaContext.getInstance().getSessionTimer().runLater(nt, 0);
        }
    }

    private void flushData()
    {
        if (hasNoQueries())
            data.clear();
    }

    private boolean hasNoQueries()
    {
        return queryIds.isEmpty();
    }

    /**
     * Only pending ids whose data was found end up in loadedRates; the result says whether all of
     * them had data.
     */
    private boolean loadRates()
    {
        boolean ready = true;
        DiscountCurves ratesDb = DiscountCurves.getInstance();
        for (Iterator i = pendingRates.iterator(); i.hasNext();)
        {
            String rateId = (String) i.next();
            DiscountCurve chunk = ratesDb.getCurve(rateId);
            if (chunk == null)
            {
                ready = false;
                Logger2.info(((Portfolio) getOwner()).getName() + " interest rate not ready for " + rateId);
            }
            else
            {
                loadedRates.add(rateId);
            }
        }
        return ready;
    }

    private boolean areRatesReady(Set allRates)
    {
        // Requested ids stay in pendingRates, so later loads keep retrying them.
        pendingRates.addAll(allRates);
        boolean retval = loadedRates.containsAll(allRates);
        // Returns without a lookup when every requested id was loaded before.
        if(retval) return retval;
        // The result of loadRates covers all pending ids, so it is ignored and readiness is
        // rechecked against only the requested ones.
        loadRates();
        return loadedRates.containsAll(allRates);
    }
}

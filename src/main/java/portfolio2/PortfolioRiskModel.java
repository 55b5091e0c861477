/*
 * Links one portfolio to the risk-metrics feed and to listeners of the analysis view. Position
 * changes arrive as change events. They are queued while an account reset is pending; otherwise
 * they run on the session timer through StateChangeTask, which reaches back in through the
 * package-level accessors. Quote requests are kept per key and summed per contract into position
 * sizes. Contracts resolved by the hierarchy are registered with the feed, and option and
 * future-option contracts keep metric subscriptions while the portfolio holds them.
 */
package portfolio2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

import com.ib.jolt.ref.contract.ConId;

import app.jalvatra.PortfolioHolder;
import app.jalvatra.PortfolioManager;
import app.jalvatra.JalvaTraAcctResetListener;
import app.jalvatra.RiskMetricsCallback;
import app.jalvatra.TheoreticalPriceProvider;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.PositionUpdate;
import jclient.QuoteRequestListener;

import talrenex.QuoteRequest;

import jfix.DescriptionFormatter;

import jutils.Logger2;

import portfolio2.ModelChangeEvent;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;

public class PortfolioRiskModel implements ChangeListener, QuoteRequestListener, ListenerIf, PortfolioAnalysisIf {

   private Portfolio portfolio;
   private ClientSession session;
   private ContractResolveTracker modelSink;
   private final EventListenerList listeners = new EventListenerList();
   // most recent quote request per request key
   private HashMap positions = null;
   private Hierarchy hierarchy;
   private PortfolioHolder jalvaTra;
   private int confidenceIndex;
   private boolean modelCalculationActivated = true;
   private boolean closed = false;
   private RiskMetricsCallback jalvaTraListener;
   private JalvaTraAcctResetListener resetListener;
   /**
    * Set when a reset-triggering event is dispatched; while it is set, stateChanged queues events
    * instead of running them. It is volatile because setPending writes it outside the
    * pendingEvents lock.
    */
   private volatile boolean pending = false;
   /**
    * Also serves as the lock for the pending check in stateChanged; package code reaches the list
    * through pendingEventsOf.
    */
   private final ArrayList pendingEvents = new ArrayList();

public PortfolioHolder getJalvaTra() {
   return jalvaTra;
}

public int getConfidenceIndex() {
   return confidenceIndex;
}

public ClientSession getSession() {
   return session;
}

public Object getSessionObject() {
   return session;
}

public boolean isModelCalculationActivated() {
   return modelCalculationActivated;
}

public void setJalvaTra( PortfolioHolder val) {
   jalvaTra = val;
}

   /**
    * The tracker, the hierarchy, the session and the feed registration must all be in place before
    * existing positions are replayed below, because the replay runs stateChanged. Each position is
    * replayed as a type 1 event, which StateChangeTask treats as a new position.
    */
   public PortfolioRiskModel( Portfolio p) {
      portfolio = p;
      modelSink = new ContractResolveTracker( this);
      hierarchy = new Hierarchy( portfolio, modelSink);
      hierarchy.addListener( this);
      session = ClientSession.getInstance();
      // register this model with the risk feed
      jalvaTra = PortfolioManager.getInstance().registerModel( this);
      // feed the existing positions through the change handler
      Iterator it = portfolio.iteratePositions();
      while(it.hasNext()) {
         Position pos = (Position)it.next();
         stateChanged( new ModelChangeEvent( p,
            1, pos));
      }
      jalvaTraListener = new SilentJalvaTraListener( this);
      p.addPortfolioListener( this);
   }

/**
 * Looks up each pending hierarchy id for id among the portfolio's positions. Ids that have no
 * position are skipped, so the set can be smaller than the pending list, and it is empty when
 * nothing is pending.
 */
public Set findPositions( int id) {
   final Set positionsPending = new HashSet();
   final Iterator it = hierarchy.getPendingIds( id).iterator();
   while(it.hasNext()) {
      final int idCurr = ((Integer) it.next()).intValue();
      Position pos = portfolio.getPosition( idCurr);
      if (pos != null) {
         positionsPending.add( pos);
      }
   }
   return positionsPending;
}

/**
 * The value is mark price times size times contract scale; for example, mark 2.5, size 100 and
 * scale 100 give 25000. Missing contract details or a missing mark price leave Double.MAX_VALUE,
 * so callers must test for that value rather than for zero.
 */
public double computePositionValue( Position pos) {
   double mult = Double.MAX_VALUE; // indicates that no value is available
   final int conId = pos.getConid();
   final ContractDetails cd = session.getContractManager().getContract( conId);
   if (cd != null) {
      final Double theoreticalPrice = IaContext.getInstance().getMarkPriceFactory().getMarkPrice( new Integer( conId));
      if (theoreticalPrice != null) {
         final double scale = cd.getScale();
         mult = theoreticalPrice.doubleValue() *
            pos.getSize() * // size
            scale;
      }
   }
   return mult;
}

public ContractResolveTracker getModelSink() {
   return modelSink;
}

public Hierarchy getHierarchy() {
   return hierarchy;
}

public Portfolio getPortfolio2() {
   return portfolio;
}

public ClientSession getActiveSession() {
   return session;
}

public Object getSessionHandle() {
   return session;
}

   // a quote request updates the model for the conId in its cqpath
public void onQuoteRequest( QuoteRequest request) {
   if (positions == null) {
      positions = new HashMap();
   }
   QuoteRequest prev = (QuoteRequest) positions.get( request.getKey());
   // if no prev request, or current is newer than previous, update request and update model
   if (prev == null ||
         (request.getSequence() >= prev.getSequence())) {
      // get the conId from the cqpath
      int conId = -1;
      // If the cqpath fails to parse, the error is logged and the request is dropped, and the
      // stored request for that key stays as it was.
      try {
         optionmodel.CqPath p = new optionmodel.CqPath( request.getCqPath());
         conId = p.conId;
      } catch(Exception e) {
         Logger2.error( "Error in parsing cqpath " + request.getCqPath(), e);
         return;
      }
      request.setConId( conId);
      // The request is stored with its conId so updateForContract can match it. Because the test
      // is >=, an equal sequence number also replaces the stored request.
      positions.put( request.getKey(), request);
      updateForContract( conId);
   }
}

/**
 * Rebuilds the contract's net size from scratch by summing every stored request for that conId, so
 * no request is ever counted twice. For example, a side '1' request for 100 and a request for 30
 * on another side give 70. Requires the request map to exist, which holds only once onQuoteRequest
 * has run.
 */
public void updateForContract( int conId) {
   // look thru all stored quote requests for the contract indicated
   // to compute its position
   double posSize = 0;
   for(Iterator it = positions.values().iterator(); it.hasNext(); ) {
      QuoteRequest request = (QuoteRequest) it.next();
      if (request.getConId() != conId) {
         continue;
      }
      // side '1' counts positive, any other side negative
      int mult = request.getSide() == 49 ? 1 : -1;
      if (request.isScaled()) {
         // an unset scaled size adds nothing
         if (request.getScaling().getScaledSize() != Double.MAX_VALUE) {
            posSize += request.getScaling().getScaledSize() * mult;
         }
      } else {
         posSize += mult * request.getQuantity();
      }
   }
   // look for existing position, and update it based on quote position
   double avgCost = 0;
   Position pos = portfolio.getPosition( conId);
   // A missing position is created, with zero average cost, only for a non-zero net size. An
   // existing position is always set to the new size, even when that size is zero.
   if (pos == null && posSize != 0) {
      pos = new Position( conId, posSize, avgCost);
      portfolio.addPosition( pos);
      return;
   }
   if (pos == null) {
      return;
   }
   pos.setSize( posSize);
   portfolio.updatePosition( pos);
}

public void setModelSink( ContractResolveTracker modelSink) {
   this.modelSink = modelSink;
}

/**
 * Only ModelChangeEvents are handled. When the session is connected and the portfolio is real,
 * events that arrive while a reset is pending are queued. A type 4 event on a real portfolio with
 * the feed started sets pending, so the events that follow wait until setPending clears it.
 */
public void stateChanged( ChangeEvent ce) {
   // handle portfolio position change events
   if (portfolio == null) {
      return;
   }
   if (!(ce instanceof ModelChangeEvent)) {
      return;
   }
   final ModelChangeEvent mce = (ModelChangeEvent) ce;
   boolean push = session.isConnected() && portfolio.isReal();
   if (push) {
      synchronized(pendingEvents) {
         // queue events while a reset is in progress
         if (pending) {
            pendingEvents.add( ce);
            return;
         }
         if (mce.getType() ==
               4 &&
               portfolio.isReal() &&
               PortfolioManager.getInstance().isStarted()) {
            pending = true;
         }
      }
   }
   // Outside the connected-and-real case, type 4 events are dropped and all other types still run.
   // For example, on a disconnected session a type 1 event is dispatched but a type 4 event is
   // not.
   if (push || mce.getType() !=
         4) {
      final StateChangeTask sct = new StateChangeTask( this, ce);
      IaContext.getInstance().getSessionTimer().execute( sct, 0L);
   }
}

/**
 * Acts only on transitions, and only for option and future-option contracts. A size moving from
 * zero to non-zero subscribes, and one moving to zero unsubscribes; for example, 0 to 5
 * subscribes, 5 to 0 unsubscribes, and 3 to 5 does nothing.
 */
private void applyContractState( ContractDetails cd, int positionSize, int previousSize) {
   boolean volatilityFeed = cd.getSecType() ==
      DescriptionFormatter.OPTION ||
      cd.getSecType() ==
      DescriptionFormatter.FUTURE_OPTION;
   // subscribe when the position opens, unsubscribe when it closes
   if (volatilityFeed &&
         positionSize != 0 &&
         previousSize == 0) {
      PortfolioManager.getInstance().getMetricsRegistry().addSubscriber( new ConId( cd.getConid()), jalvaTraListener);
   } else if (volatilityFeed &&
         positionSize == 0 &&
         previousSize != 0) {
      PortfolioManager.getInstance().getMetricsRegistry().removeSubscriber( new ConId( cd.getConid()), jalvaTraListener);
   }
}

/**
 * Unlike applyContractState, this sets the subscription from whether the portfolio currently holds
 * the contract, not from a size change.
 */
private void refreshContract( ContractDetails cd) {
   boolean volatilityFeed = cd.getSecType() ==
      DescriptionFormatter.OPTION ||
      cd.getSecType() ==
      DescriptionFormatter.FUTURE_OPTION;
   final boolean volOrPosition = portfolio.hasPosition( cd.getConid());
   // subscribe while the portfolio holds the contract, unsubscribe otherwise
   if (volatilityFeed && volOrPosition) {
      PortfolioManager.getInstance().getMetricsRegistry().addSubscriber( new ConId( cd.getConid()), jalvaTraListener);
   } else if (volatilityFeed) {
      PortfolioManager.getInstance().getMetricsRegistry().removeSubscriber( new ConId( cd.getConid()), jalvaTraListener);
   }
}

/**
 * The metric subscriptions of the contracts the hierarchy has details of are set again from the
 * current holdings.
 */
public void refresh() {
   for(Iterator it = hierarchy.collectValues().iterator(); it.hasNext(); ) {
      ContractDetails cd = (ContractDetails) it.next();
      if (cd != null) {
         refreshContract( cd);
      }
   }
}

/**
 * Size updates go straight to view listeners on the calling thread, bypassing the session timer
 * that stateChanged uses.
 */
public void handleUpdate( PositionUpdate update) {
   fireStateChanged( new SizeChangeEvent( update));
}

public void addChangeListener( ChangeListener listener) {
   listeners.add( ChangeListener.class, listener);
}

public void removeChangeListener( ChangeListener listener) {
   listeners.remove( ChangeListener.class, listener);
}

/**
 * The index is stored both here and in the shared settings, and the feed's analytics are reset
 * before listeners hear of the change.
 */
public void setConfidenceIndex( int ci) {
   confidenceIndex = ci;
   IaContext.getInstance().getSettings().setConfidenceIndex( ci);
   // reset all pending analytics values
   jalvaTra.resetAnalytics();
   ConfidenceChangeEvent event = new ConfidenceChangeEvent( this);
   fireStateChanged( event);
}

/**
 * The closed flag makes repeat calls return at once. The first call detaches from the portfolio,
 * clears the hierarchy, removes the portfolio from the controller, unregisters it from the feed by
 * name, and drops all metric subscriptions.
 */
public void shutdown() {
   // test for shutdown having already been called
   if (closed) {
      return;
   }
   // remove tracking of all portfolio data
   portfolio.removePortfolioListener( this);
   hierarchy.clear();
   PortfolioAnalysisController.getInstance().removePortfolio(this.portfolio);
   // unregister the portfolio from the risk feed
   PortfolioManager.getInstance().unregister( portfolio.getName());
   PortfolioManager.getInstance().getMetricsRegistry().removeFromAll( jalvaTraListener);
   closed = true;
}

/**
 * StateChangeTask calls this for a type 4 event. A fresh tracker and hierarchy are built so
 * contracts resolve again, and then the feed is asked to reset the account. The reset listener
 * then schedules a ResetTask once the feed reports the reset ready.
 */
protected void reset() {
   // clear hierarchy, but leave everything else intact
   hierarchy.clear();
   modelSink = new ContractResolveTracker( this);
   hierarchy = new Hierarchy( portfolio, modelSink);
   hierarchy.addListener( this);
   String acctId = portfolio.getName();
   PortfolioManager.getInstance().resetAccount( acctId);
   // register the reset listener only once
   if (resetListener != null) {
      return;
   }
   resetListener = new AcctResetListener( this);
   PortfolioManager.getInstance().addResetListener( resetListener);
}

/**
 * The listener array holds pairs of class key and listener; walking it from the end notifies the
 * most recently added listeners first.
 */
protected void fireStateChanged( ChangeEvent ce) {
   Object[] listenerList = listeners.getListenerList();
   for(int i = listenerList.length-2; i>=0; i-=2) {
      if (listenerList[i] == ChangeListener.class) {
         ((ChangeListener)listenerList[i+1]).stateChanged( ce);
      }
   }
}

public void init() {
   fireStateChanged( new ChangeEvent( getSession()));
}

public static boolean isSupportedContract( ContractDetails cd) {
   if (cd == null) {
      return false;
   }
   final DescriptionFormatter dt = cd.getSecType();
   boolean supported = dt.equals( DescriptionFormatter.STOCK) ||
      dt.equals( DescriptionFormatter.OPTION) ||
      dt.equals( DescriptionFormatter.FUTURE) ||
      dt.equals( DescriptionFormatter.FUTURE_OPTION);
   return supported;
}

/**
 * Unsupported or unresolved contracts are logged, reported to the feed and go no further.
 * Supported ones join the feed's requested contracts and get their metric subscription set from
 * current holdings.
 */
public void onIndex( Integer id) {
   if (portfolio == null) {
      return;
   }
   Logger2.log( portfolio.getName() + ": " + id + " attached to hierarchy");
   final ContractDetails cd = hierarchy.getContractDetails( id);
   if (!isSupportedContract(cd)) {
      Logger2.warn((cd == null ? null : cd.getSecType())+" is not supported in RiskFeeder."+id);
      PortfolioManager.getInstance().reportUnsupported( cd, portfolio.getName());
      return;
   }
   // make sure contract id is in the list of requested ids
   jalvaTra.addContract( new ConId( id.intValue()));
   // register listener for risk changes in RiskFeeder
   refreshContract( cd);
}

public void onEvent( ContractDetails cd) {
   // request analytics data for one contract
   jalvaTra.requestAnalytics( cd);
}

public void setModelCalculationActivated( boolean val) {
   // toggle requests for metrics updates
   if (val) {
      stopListening();
   } else {
      startListening();
   }
   modelCalculationActivated = val;
}

public void stopListening() {
   PortfolioManager.getInstance().getMetricsRegistry().detach( jalvaTraListener);
}

public void startListening() {
   PortfolioManager.getInstance().getMetricsRegistry().attach( jalvaTraListener);
}

public TheoreticalPriceProvider getJalvaTraModel() {
   return getJalvaTra();
}

public boolean isBusy() {
   return false;
}

public PortfolioIf getPortfolio() {
   return getPortfolio2();
}

/**
 * These package-level accessors let StateChangeTask reach private state and helpers while the
 * fields stay private.
 */
static Portfolio portfolioOf( PortfolioRiskModel model) {
   return model.portfolio;
}

static PortfolioHolder jalvaTraOf( PortfolioRiskModel model) {
   return model.jalvaTra;
}

static Hierarchy hierarchyOf( PortfolioRiskModel model) {
   return model.hierarchy;
}

static void refreshContractOf( PortfolioRiskModel model, ContractDetails cd) {
   model.refreshContract( cd);
}

static void applyContractStateOf( PortfolioRiskModel model, ContractDetails cd, int positionSize, int previousSize) {
   model.applyContractState( cd, positionSize, previousSize);
}

static ArrayList pendingEventsOf( PortfolioRiskModel model) {
   return model.pendingEvents;
}

/**
 * Clearing pending lets stateChanged dispatch again; events already queued are not replayed here.
 * Returns the value it was given.
 */
static boolean setPending( PortfolioRiskModel model, boolean pending) {
   model.pending = pending;
   return pending;
}
}

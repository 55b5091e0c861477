/*
 * Shows one label button per exchange row for a contract and reports the gathered top and deep
 * depth sets to registered MarketDepthListeners. setOrderEntry rebuilds the rows from the
 * contract's exchanges and sends listing-exchange, pair-data, market-data and deep-data requests
 * through the client session. The handler objects come back through the static accessors to apply
 * entries, count down pending replies and schedule a refresh. Refreshes are delayed and collapsed
 * into one layoutRows run, which rebuilds the button panel, updates the trailing totals row,
 * decides readiness and notifies listeners. release detaches the listeners, the rows and the
 * settings observer.
 */
package trader.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import jtscomponents.ActionButton;

/**
 * Entries with no matching row, and every row entry on clearing, have this panel removed as their
 * listener.
 */
public class MarketDepthPanel extends JPanel implements jclient.ContractDetailsListener
{
  // Constructor:
  public MarketDepthPanel( DepthSettings session, jclient.ContractDetails ce, boolean compact)
  {
    this( session, ce, null, compact);
  }

  /**
   * With a null session only the bare row panel is added, the settings flags keep their true
   * defaults and no observer is registered. Otherwise the rows sit inside a titled panel whose
   * border carries the actions, with additHelp placed first when it is given.
   */
  public MarketDepthPanel( DepthSettings session, jclient.ContractDetails ce, trader.action.PanelAction additHelp, boolean compact)
  {
    this.compact = compact;
    setLayout( new BorderLayout());
    if( session == null) {
      add( m_rowPanel, BorderLayout.WEST);
    }
    else {
      m_session = session;
      m_topEnabled = m_session.isTopEnabled();
      m_bottomEnabled = m_session.isBottomEnabled();

      m_observer = new SettingsObserver(this);
      m_session.getChangeNotifier().addObserver( m_observer);
      feature.ui.TitledPanel panel = new feature.ui.TitledPanel( trader.common.tag.ColumnTags.MARKET_DEPTH, trader.common.tag.ColumnTags.MARKET_DEPTH.getTitle(), m_rowPanel);
      trader.action.PanelAction helpAction = jhelp.HelpActions.create("usersguidebook_specializedorderentry_quote_panel_htm");
      trader.action.PanelAction showUnits = new ShowUnitsAction( this, trader.common.tag.ColumnTags.SHOW_UNITS, DisplayModes.UNITS);
      trader.action.PanelAction[] actions = null;
      if( additHelp != null)
      {
          actions = new trader.action.PanelAction[] { additHelp, helpAction, showUnits};
      }
      else
      {
          actions = new trader.action.PanelAction[] { helpAction,showUnits};
      }
      panel.setBorder( TitledBorders.create( actions, true, false));

      panel.setTitleAlignment( 2);
      add( panel, BorderLayout.CENTER);
    }

    // This runs last so that rows are built after the layout and session fields are set.
    setOrderEntry( ce);

  } // MarketDepthPanel()


  /**
   * Resets deep mode and drops every old row and entry listener before building new ones. A null
   * entry is treated as EMPTY, which only notifies listeners, and those get empty sets because the
   * rows were just cleared.
   */
  public void setOrderEntry( jclient.ContractDetails ce) {
    m_deepEnabled = false;

    if( ce == null) {
      ce = jclient.ContractDetails.EMPTY;
    }
    m_ce = ce;
    clearRows(); // clear out any old rows

    if( m_ce == jclient.ContractDetails.EMPTY) {
      notifyListeners();
      return;
    }

    // A fresh builder for each entry, read by showPendingMessage once all pending market data has
    // answered.
    m_messageBuilder = new Position();

    // collect the exchanges to show
    List l = new ArrayList();

    if( m_ce.getExchanges() != null) {
      for( Iterator i = m_ce.getExchanges().iterator(); i.hasNext();) {
        String ts = ( String) i.next();
        // Exchanges for which isSupportedType returns true, such as VWAP, are left out of the
        // list.
        if( !isSupportedType( ts)) {
          l.add( ts);
        }
      }
    }

    // No exchanges left, or SMART alone, falls back to a single row for the entry itself, whose
    // data is requested at once. Example: exchanges [SMART, VWAP] filter to [SMART], so one entry
    // row is built.
    if( l.size() == 0 || (l.size() == 1 && "SMART".equals( l.get(0)))) {
      refreshRow( createEntryRow(m_ce));
      return;
    }

    ArConidExchangePair pairs = new ArConidExchangePair();

    for( Iterator i = l.iterator(); i.hasNext();) {
      String exchange = ( String) i.next();
      // SMART only gets a row of its own when the listing exchange is looked up
      if( !"SMART".equals( exchange) || jfix.DescriptionFormatter.usesDeepExchange(m_ce.getDescription())) {
        ConidExchangePair pair = new ConidExchangePair( m_ce.getConid(), exchange);
        pairs.add( pair);
        createRow( pair);

        // With the deep-exchange description each pair asks for its listing exchange on its own;
        // otherwise all pairs go out afterwards in one pair-data request.
        if(  jfix.DescriptionFormatter.usesDeepExchange(m_ce.getDescription())) {
          jclient.ClientSession.getInstance().getListingExchangeRequester().request( m_ce.getConid(), exchange, "MarketDepthPanel", new ListingExchangeHandler( this));
        }
      }
    }

    if( !jfix.DescriptionFormatter.usesDeepExchange(m_ce.getDescription()) && pairs.size() > 0) {
      jclient.ClientSession.getInstance().getPairDataRequester().request( pairs, new PairDataHandler( this));
    }


  } // setOrderEntry()


  /**
   * Resets the pending count, then adds one market data request per matched entry through
   * refreshRow; entries whose key has no row only lose this listener. The layout runs later
   * through scheduleRefresh rather than once per entry.
   */
  private void addEntries( jclient.ContractDetails[] ces) {
    m_pendingCount = 0;

    for( jclient.ContractDetails ce : ces) {
      DepthRow r = m_rows.find( ce.getKey());
      if( r == null) {
        ce.removeListener( this);
      }
      else {
        r.setEntry( ce);
        refreshRow( r);
      }
    }

    // update the rows
    scheduleRefresh();

  } // addEntries()


  /**
   * Returns true for VWAP, MIBSX, IBSX and IBCX on any contract, and for ONE when the contract is
   * a derivative on IBEFP. Example: a derivative on IBEFP with s = ONE gives true, while the same
   * s on a non-derivative gives false.
   */
  private boolean isSupportedType( String s) {
    boolean b = false;

    if( m_ce.isDerivative()) {
      if( "IBEFP".equals( m_ce.getExchange()) && "ONE".equals( s)) {
        b = true;
      }
      else if( "VWAP".equals( s)) {
        b = true;
      }
    }
    else if( "VWAP".equals( s)) {
      b = true;
    }

    if( !b) {
      if( "MIBSX".equals( s)) {
        b = true;
      }
      else if( "IBSX".equals( s)) {
        b = true;
      }
      else if( "IBCX".equals( s)) {
        b = true;
      }
    }

    return b;
  }


  /**
   * Rows that request exchange data get a deep-data request first; every row gets a market data
   * request, which counts toward m_pendingCount.
   */
  private void refreshRow( DepthRow r) {
    // request Exchange
    if( r.requestsExchange()) {
      requestExchangeData( r.getEntry());
    }
    requestMarketData( r.getEntry());
  }


  private void requestMarketData( jclient.ContractDetails entry) {
    m_pendingCount++;

    // The returned value is kept so that clearRows can later remove it from each row entry.
    m_entryListeners.add( jclient.ClientSession.getInstance().getMarketDataRequester().request(entry,null, new MarketDataHandler( this, entry)));
  } // requestMarketData()


  private void requestExchangeData( jclient.ContractDetails entry) {
    m_entryListeners.add( jclient.ClientSession.getInstance().getDeepDataRequester().request( entry,null, new DeepDataHandler( this, entry), m_depthListener ));
  } // requestExchangeData()


  /**
   * Does nothing while replies are still pending. At zero it shows any collected text as one HTML
   * message and opens the market data help when show returns true.
   */
  private void showPendingMessage() {
    if( m_pendingCount != 0) {
      return; // not done yet
    }

    String s = m_messageBuilder.toString();
    if( s.length() > 0) {
      s = jutils.Logger2.toHtml(
          feature.messages.MessageTypes.PENDING_MARKET_DATA.getFormat().format( new String[] { s}));

      if( feature.messages.MessageTypes.PENDING_MARKET_DATA.show( s)) {
        HelpLauncher.show( "TA_MARKET_DATA");
      }
    }

  } // showPendingMessage()


  private void showEntryMessage( jclient.ContractDetails entry) {

    String s = feature.messages.MessageTypes.ENTRY_MARKET_DATA.getFormat().format( new String[] { entry.getExchange()});
    // The text is formatted before the check, but the message is shown only when its type is
    // enabled.
    if( feature.messages.MessageTypes.ENTRY_MARKET_DATA.isEnabled() && feature.messages.MessageTypes.ENTRY_MARKET_DATA.show( s)) {
      HelpLauncher.show( "TA_MARKET_DATA");
    }

  } // showEntryMessage()


  private void showExchangeMessage( jclient.ContractDetails entry) {

    String s = feature.messages.MessageTypes.EXCHANGE_MARKET_DATA.getFormat().format( new String[] { entry.getSymbol(), entry.getExchange()});
    if( feature.messages.MessageTypes.EXCHANGE_MARKET_DATA.show( s)) {
      HelpLauncher.show( "TA_MARKET_DATA");
    }

  } // showExchangeMessage()


  /**
   * m_listeners is a synchronized set, so adding an equal listener twice keeps one copy.
   */
  public void addListener( MarketDepthListener l) {
    m_listeners.add( l);
  }


  public void removeListener( MarketDepthListener l) {
    m_listeners.remove( l);
  }


  /**
   * In deep mode the one static cache set, shared by all panels, is passed as both depth and deep.
   * Otherwise fresh sets are filled from the rows. Listeners are copied to an array first so that
   * a callback can add or remove listeners during the loop.
   */
  private void notifyListeners() {
    Set depth;
    Set deep;

    if( m_deepEnabled) {
      depth = deep = m_marketDepthCache;
    }
    else {
      depth = new HashSet();
      deep = new HashSet();

      // gather all the depth data
      m_rows.collectTop( depth);
      m_rows.collectDeep( deep);
    }
    jutils.Logger2.log("Market Depth Count for: " + m_ce.getKey() + " Top Count: " + depth.size() + " Deep Count: " + deep.size());
    MarketDepthListener[] ls = m_listeners.toArray( new MarketDepthListener[ m_listeners.size()]);
    for( int i = 0; i < ls.length; i++) {
      ls[i].depthChanged( m_ce, depth, deep, m_depthListener);
    }
  } // notifyListeners()


  private static final Set m_marketDepthCache = new HashSet();

  /**
   * Maps the totals row and three known exchanges to their column tag text; any other exchange is
   * shown by its own code.
   */
  private static String exchangeLabel( DepthRow r) {
    String s = "";
    if( r instanceof TotalsRow) {
      s = trader.common.tag.ColumnTags.TOTAL.getText();
    }
    else if( "NYSE".equals( r.getExchange())) {
      s = trader.common.tag.ColumnTags.NYSE.getText();
    }
    else if( "ISLAND".equals( r.getExchange())) {
      s = trader.common.tag.ColumnTags.ISLAND.getText();
    }
    else if( "ARCA".equals( r.getExchange())) {
        s = trader.common.tag.ColumnTags.ARCA.getText();
    }
    else {
      s = r.getExchange();
    }

    return s;

  } // exchangeLabel()


  private DepthRow createRow( ConidExchangePair pair) {
    return addRow( new DepthRow( pair));
  }


  private DepthRow createEntryRow( jclient.ContractDetails ce) {
    return addRow( new DepthRow( ce));
  }


  /**
   * Each row gets a disabled label button, which layoutRows enables once the row has data. A row
   * is primary when the entry is on SMART or the row key equals the entry key. Example: for an
   * entry on NYSE, a row for ISLAND is non-primary.
   */
  private DepthRow addRow( DepthRow r) {
    // add label
    ActionButton button = new ActionButton( new RowLabelAction( this,
        exchangeLabel( r), r));
    button.setMinimumSize( new Dimension( 5, button.getPreferredSize().height));
    button.setEnabled( false);
    r.setButton( button);

    // rows of another exchange are only primary when the entry is SMART
    if(   !"SMART".equals( m_ce.getExchange()) && !m_ce.getKey().equals(r.getKey()) ) {
      r.setPrimary( false);
    } else {
      r.setPrimary( true);
    }

    m_rows.add( r);
    return r;
  }


  /**
   * Reuses a trailing TotalsRow or appends a new one and resets it, then rebuilds the button panel
   * from scratch in row order.
   */
  private void layoutRows() {

    // the totals row is kept as the last row
    TotalsRow totals = null;
    if( m_rows.getRows().size() > 0 && m_rows.getRows().get( m_rows.getRows().size() - 1) instanceof TotalsRow) {
      totals = ( TotalsRow) m_rows.getRows().get( m_rows.getRows().size() - 1);
    }

    if( totals == null) {
      totals = new TotalsRow();
      addRow( totals);
    }
    totals.setShown( false);
    totals.setHasContributors( false);
    totals.clearTotals();
    int n = 0; // track rows shown
    int n_b = 0; // track non-primary rows shown

    // get the main frame
    JFrame frame = ( JFrame) SwingUtilities.getAncestorOfClass( JFrame.class, this);
    if( frame != null && frame.isActive()) {
      requestFocus();
    }

    for( Iterator i = m_rows.getRows().iterator(); i.hasNext();) {
      DepthRow row = ( DepthRow) i.next();

      // remove all components
      m_rowPanel.remove( row.getButton());

      if( row != totals) {
        row.setShown( false);

        // rows shown on their own are left out of the totals
        if( !( row.requestsExchange() && ( !row.hasData() || ( row.isPrimary() && row.isSelected() && compact)))) {
          // Top-enabled contributors feed the totals. When the row is selected, or in any
          // non-compact layout, the totals row takes over as primary from it.
          if( row.contributesToTotals() && m_topEnabled) {
            if( row.isSelected() || !compact) {
              totals.setPrimary( true);
              row.setPrimary( false);
            }
            totals.addContributor( row);
            totals.setShown( true);
            totals.setHasContributors( true);
          }
        }

        // Only exchange-requesting rows can be shown here: primary ones always, the others when
        // bottom rows are enabled, and only those others count in n_b.
        if( row.requestsExchange()) {
          if( row.isPrimary()) {
            row.setShown( true);
          }
          else if( m_bottomEnabled) {
            row.setShown( true);
            n_b++;
          }
        }
      }

      // re-add components
      if( row.isShown()) {
          row.getButton().setEnabled( row.hasData());
          row.getButton().setHighlighted( row.isSelected());
          m_rowPanel.add( row.getButton());
          n += 1;
      }
    }
    // The panel is ready with two or more shown rows, or with one shown non-primary row. Example:
    // n = 1 and n_b = 0, a lone primary row or the totals alone, leaves it not ready.
    if( n == 0 || (n == 1 && n_b == 0)     ) {
      // hide again
      m_ready = false;
    }
    else {
      m_ready = true;
    }

    // Re-applies the last requested visibility so that the new ready state takes effect.
    setVisible(  m_wantVisible);
    m_rowPanel.revalidate();
    validate();

    if( m_focusTarget != null && frame != null && frame.isActive()) {
        m_focusTarget.requestFocus();
    }
    repaint();
    // Listeners are told after each layout, once the totals and shown flags are final.
    notifyListeners();
  } // layoutRows()


  /**
   * Any earlier task is cancelled before a new one is scheduled with a delay of 100, so a burst of
   * calls collapses into the last scheduled run.
   */
  private void scheduleRefresh() {
    if( m_refreshTask != null) {
      m_refreshTask.cancel();
    }
    m_refreshTask = jutils.thread.DelayedTask.schedule( 100, m_refresher);
  } // scheduleRefresh()


  private final Runnable m_refresher = new LayoutRunnable(this);

  /**
   * Stores the requested value and shows the component only when it was asked to, is ready and is
   * compact; in non-compact mode it stays hidden.
   */
  @Override
  public void setVisible( boolean visible) {
    m_wantVisible= visible;
    if( !visible ||  !m_ready || !compact ) {
        visible = false;
    } else {
        visible = true;
    }
    super.setVisible( visible);
  }

  /**
   * Only a real change of mode notifies listeners; repeating the current value does nothing.
   */
  public void setDeepEnabled( boolean b) {
    if( b) {
      if( m_deepEnabled) {
        return;
      }

      m_deepEnabled = true;
      notifyListeners();
    }
    else {
      if( !m_deepEnabled) {
        return;
      }

      m_deepEnabled = false;
      notifyListeners();
    }
  }


  /**
   * Disposes each label button and detaches this panel and every stored request listener from each
   * row entry, skipping null and EMPTY entries, then empties both lists.
   */
  private void clearRows() {
    for( Iterator i = m_rows.getRows().iterator(); i.hasNext();) {
      DepthRow r = ( DepthRow) i.next();
      if( r.getButton() != null) {
        m_rowPanel.remove( r.getButton());
        r.getButton().dispose();
      }

      if( r.getEntry() != null && r.getEntry() != jclient.ContractDetails.EMPTY) {
        r.getEntry().removeListener( this);
        for( Iterator j = m_entryListeners.iterator(); j.hasNext();) {
          r.getEntry().removeListener( j.next());
        }
      }
    }
    m_rows.clear();
    m_entryListeners.clear();
  } // clearRows()


  /**
   * Drops every depth listener and row, then the settings observer when a session was given.
   */
  public void release() {
    m_listeners.clear();
    clearRows();

    // clear out observer
    if( m_session != null) {
      m_session.getChangeNotifier().deleteObserver( m_observer);
    }
  } // release()


  // access for the helper classes of this panel
  static void runLayout( MarketDepthPanel panel) {
    panel.layoutRows();
  }

  static DepthSettings getSession( MarketDepthPanel panel) {
    return panel.m_session;
  }

  static void showPending( MarketDepthPanel panel) {
    panel.showPendingMessage();
  }

  static jclient.ContractDetails getEntry( MarketDepthPanel panel) {
    return panel.m_ce;
  }

  static void applyEntries( MarketDepthPanel panel, jclient.ContractDetails[] ces) {
    panel.addEntries( ces);
  }

  static DepthRows getRows( MarketDepthPanel panel) {
    return panel.m_rows;
  }

  /**
   * Returns the count from before the decrement. Example: with 1 pending it returns 1 and leaves
   * 0, so a return of 1 marks the reply that brings the count to zero.
   */
  static int decrementPending( MarketDepthPanel panel) {
    return panel.m_pendingCount--;
  }

  static void refreshLater( MarketDepthPanel panel) {
    panel.scheduleRefresh();
  }

  static Position getMessageBuilder( MarketDepthPanel panel) {
    return panel.m_messageBuilder;
  }

  static jclient.DepthDataListener getDepthListener( MarketDepthPanel panel) {
    return panel.m_depthListener;
  }

  static void notifyExchangeMessage( MarketDepthPanel panel, jclient.ContractDetails entry) {
    panel.showExchangeMessage( entry);
  }

  /**
   * Remembers the button that layoutRows refocuses after rebuilding, and returns it to the caller.
   */
  static ActionButton setFocusTarget( MarketDepthPanel panel, ActionButton target) {
    panel.m_focusTarget = target;
    return target;
  }

  static void notifyEntryMessage( MarketDepthPanel panel, jclient.ContractDetails entry) {
    panel.showEntryMessage( entry);
  }


  /**
   * One depth listener per panel, passed with the deep requests and with every depthChanged call.
   */
  private   final jclient.DepthDataListener m_depthListener = new PanelDepthListener(this);
  private   final JPanel m_rowPanel = new JPanel( new FlowLayout( FlowLayout.LEFT));
  private   jclient.ContractDetails m_ce;
  private   final  DepthRows m_rows = new DepthRows();
  private   final List m_entryListeners = new ArrayList();
  private   boolean m_deepEnabled = false;
  private   int m_pendingCount;
  private   Position m_messageBuilder;
  private   jutils.thread.DelayedTask m_refreshTask;
  private   DepthSettings m_session;
  /**
   * Taken from the settings in the constructor when a session is given and otherwise left true;
   * layoutRows reads them for the totals and the non-primary rows.
   */
  boolean    m_topEnabled = true;
  boolean    m_bottomEnabled = true;
  /**
   * m_wantVisible keeps the caller's last setVisible value and m_ready is set by layoutRows; both
   * must hold, along with compact, for the panel to show.
   */
  boolean m_wantVisible = false;
  boolean m_ready = false;
  private   Observer m_observer;
  private final boolean compact;
  private final Set<MarketDepthListener> m_listeners = Collections.synchronizedSet( new HashSet<MarketDepthListener>());
  private ActionButton m_focusTarget;
}

/*
 * Base for orders sent over the client session's connection. It keeps a FixOrderState, a FIX order
 * id with a modifier counter, time-in-force, good-till date, order type and an external working
 * indicator. Subclasses supply the header, body and trailer text plus a state-change hook, and
 * encode picks one of these by message type. The synchronized submit, modify, requestCancel,
 * onAcked, confirmSubmit and handleReport methods check the current state, send through the
 * connection where needed, move to the next state, then notify. Execution reports drive state
 * through setStateByReport, which drops reports whose modifier is older than the local id.
 */
package jfix;

import jclient.ClientSession;
import talrenex.ExecReport;
import jutils.Logger2;

public abstract class SendableOrder
    extends jfix.OrderEvent {
  /**
   * Every order uses the session returned by ClientSession.getInstance(); there is no per-order
   * session.
   */
  public ClientSession getSession() {
    return jclient.ClientSession.getInstance();
  }

  public jclient.Connection getConnection() {
    return getSession().getConnection();
  }

  /**
   * Text statuses matched against report text and the external working indicator.
   */
  protected static final String STATUS_DEACTIVATED = "DEACTIVATED";
  private static final String STATUS_CHILD = "CHILD";
  private static final String STATUS_PARENT = "PARENT";
  protected static final String STATUS_ALERT = "ALERT";
  protected static final String STATUS_FROZEN = "FROZEN";
  private static final String STATUS_INACTIVE_TIME = "INACTIVETIME";
  protected static final String STATUS_CM_REJECT = "CMREJECT";

  private jfix.FixOrderState state = FixOrderState.NEW;
  /**
   * Starts out equal to NEW. modify records here the state the order held before it was resent.
   */
  private jfix.FixOrderState preModifyState = state;
  /**
   * are there uncommitted changes to the object (or server)?
   */
  private boolean dirty = false;

  /**
   * FIX-style order IDs
   */
  private jfix.OrderId fixId = new jfix.OrderId();
  private char tif = '0';
  private jutils.GoodTillDate goodTillDate = new jutils.GoodTillDate();
  private jibtypes.OrderType orderType = jibtypes.OrderType.DEFAULT;
  private String externalWorkingIndicator = null;
  /**
   * Status char of the last applied report. It is set back to '\0' when a report is dropped as
   * stale, and is '\0' by default before any report.
   */
  private char lastReportStatus;

  public jfix.OrderId getFixId() {
    return fixId;
  }

  public jfix.FixOrderState getState() {
    return state;
  }

  public jfix.FixOrderState getPreModifyState() {
    return preModifyState;
  }

  public char getTif() {
    return tif;
  }

  public jutils.GoodTillDate getGoodTillDate() {
    return goodTillDate;
  }

  public jibtypes.OrderType getOrderType() {
    return orderType;
  }

  public boolean isDirty() {
    return dirty;
  }

  public String getExternalWorkingIndicator() {
    return externalWorkingIndicator;
  }

  public char getLastReportStatus(){
    return lastReportStatus;
  }

  public void setFixId(jfix.OrderId id) {
    fixId = id;
  }

  public void setPreModifyState(jfix.FixOrderState state) {
    preModifyState = state;
  }

  public void setTif(char tif) {
    this.tif = tif;
  }

  /**
   * Merges into the existing GoodTillDate object, which this class never replaces.
   */
  public void mergeGoodTillDate(jutils.GoodTillDate other) {
    goodTillDate.merge(other);
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  public void setExternalWorkingIndicator(String externalWorkingIndicator) {
    this.externalWorkingIndicator = externalWorkingIndicator;
  }

  protected abstract void appendHeader(StringBuffer sb);

  protected abstract void appendBody(StringBuffer sb);

  protected abstract void appendTrailer(StringBuffer sb);

  protected abstract void notifyStateChanged();

  public SendableOrder() {
    super('?');
  }

  protected boolean isReadyToSend() {
    return true;
  }

  /**
   * Routes through transition with no rejection and no report, so an override of transition sees
   * every state change.
   */
  public final void setState(final jfix.FixOrderState state) {
    transition(state, false, null);
  }

  /**
   * The base version only stores the state. The rejected flag and the report are available for
   * overrides.
   */
  public void transition(final jfix.FixOrderState state, boolean rejected,
                         final talrenex.ExecReport execReport) {
    this.state = state;
  }

  public void setOrderType(jibtypes.OrderType orderType) {
    this.orderType = orderType;
  }

  /**
   * The message type must be set first because writeMessage branches on it. finishMessage receives
   * both the buffer and a snapshot of its text so far.
   */
  public final String encode(final char msgType) {
    setMsgType(msgType);
    final StringBuffer outMessage = new StringBuffer();
    writeMessage(outMessage);
    finishMessage(outMessage, outMessage.toString());
    return outMessage.toString();
  }

  @Override
  public void writeMessage(StringBuffer buf) {
    // Types 'D' and 'R' write the header, 'G' writes the body, and any other type writes the
    // trailer. Each call writes only one of the three parts.
    if (getMsgType() == 'D' || getMsgType() == 'R') {
      appendHeader(buf);
    }
    else if (getMsgType() == 'G') {
      appendBody(buf);
    }
    else {
      appendTrailer(buf);
    }
  }

  /**
   * A lower modifier means the report predates the latest local modify or cancel. For example,
   * with a local modifier of 2, a report carrying 1 is ignored. Equal or higher modifiers are
   * applied.
   */
  public final void setStateByReport(ExecReport report) {
    if (report.getOrderId().getModifier() <
        getFixId().getModifier()) {
      Logger2.error("Error: setStateByReport " +
                    report.getOrderId().getModifier() +
                    " has lower mod than " + getFixId().getModifier());
      lastReportStatus = '\0';
      return;
    }

    applyExecReport(report.getStatus(), report.getBuyPower(), report.getTextStatus(), report);
    lastReportStatus = report.getStatus();
  }

  protected final void applyExecReport(final char execType, final String buyPower,
                                       final String textStatus,
                                       final ExecReport execRep) {
    // '6' and 'A' mean pending. '8' closes with rejected set, while 'C' and '4' close without it.
    // 'D' means accepted and '2' means filled. Unknown codes are only logged.
    switch (execType) {
      case '6':
      case 'A':
        setState(FixOrderState.PENDING);
        break;
      case '8':
        transition(FixOrderState.CLOSED, true, execRep);
        break;
      case '0':
      case '5':
        // For '0' and '5', an empty buying power gives INACTIVE. The text "DEACTIVATED" in any
        // letter case also forces INACTIVE.
        FixOrderState statusOnReport = Logger2.isEmpty(buyPower) ?
            FixOrderState.INACTIVE :
            FixOrderState.ACTIVE;
        if ("DEACTIVATED".equalsIgnoreCase(textStatus)) {
          statusOnReport = FixOrderState.INACTIVE;
        }
        setState(statusOnReport);
        break;
      case 'D':
        setState(FixOrderState.ACCEPTED);
        break;
      case 'C':
        transition(FixOrderState.CLOSED, false, execRep);
        break;
      case '4':
        transition(FixOrderState.CLOSED, false, execRep);
        break;
      case '1':
        // Here the child and parent texts must match exactly in case, unlike the case-insensitive
        // DEACTIVATED check above.
        boolean failToGetBuyingPower = Logger2.isEmpty(buyPower);
        if (STATUS_CHILD.equals(textStatus) || STATUS_PARENT.equals(textStatus) ||
            failToGetBuyingPower){
          setState(FixOrderState.INACTIVE); 
        }else{
          setState(FixOrderState.ACTIVE);
        }
        break;
      case '2':
        Logger2.warn("Received live order with filled status");
        transition(FixOrderState.FILLED, false, execRep);
        break;
      default:
        Logger2.error("Error: invalid order status  " + execType +
                      " from exec report");
        break;
    }

  }

  public final boolean isDone() {
    return state.isDone();
  }

  /**
   * The checks run in order. A subclass that is not ready always refuses. A NEW order is
   * modifiable even with no changes. Otherwise the order needs uncommitted changes and must not be
   * CLOSED.
   */
  public boolean isModifiable() {
    if (!isReadyToSend()) {
      return false;
    } else if (isNew()) {
      return true;
    } else if (!isDirty()) { // no uncommitted changes
      return false;
    } else {
      return (state != FixOrderState.CLOSED);
    }
  }

  public final boolean isNew() {
    return state == FixOrderState.NEW;
  }

  public final boolean isStarted() {
    return state != FixOrderState.NEW;
  }

  public final boolean isActive() {
    return state.isActive();
  }

  public final boolean isIdle() {
    return state == FixOrderState.CLOSED;
  }

  public final boolean isOpen() {
    return state.isOpen();
  }

  public boolean isSendable() {
    return getState().isSendable();
  }

  @Override
  public String toString() {
    final StringBuffer ret = new StringBuffer();

    ret.append("StateSendable ");

    ret.append("m_state [");
    ret.append(state);
    ret.append("] (");
    ret.append(state.toString());
    ret.append("), ");

    ret.append("m_preModifyState [");
    ret.append(preModifyState);
    ret.append("] (");
    ret.append(preModifyState.toString());
    ret.append("), ");

    ret.append("m_dirty [");
    ret.append(dirty);
    ret.append("],  ");

    ret.append("m_fixID [");
    ret.append(fixId);
    ret.append("], ");

    ret.append("m_tif [");
    ret.append(tif);
    ret.append("] (");
    ret.append(TifFormat.format(tif));
    ret.append("), ");

    ret.append("m_goodTillDate [");
    ret.append(goodTillDate);
    ret.append("], ");

    ret.append("m_orderType [");
    ret.append(orderType);
    ret.append("], ");

    ret.append("m_externalWorkingIndicator [");
    ret.append(externalWorkingIndicator);
    ret.append("]");

    return ret.toString();
  }

  /**
   * The assert only fires when assertions are enabled. State moves to SENT only after placeOrder
   * returns, so an exception from it leaves the order NEW.
   */
  public synchronized void submit() {
    assert state == FixOrderState.NEW;
    final jclient.Connection conn = getConnection();
    conn.placeOrder(this);
    setState(FixOrderState.SENT);
    notifyStateChanged();
  }

  /**
   * The modifier is incremented before modifyOrder, so the connection sees the new id. Later
   * reports with the old modifier are then dropped by setStateByReport. The pre-modify state is
   * saved before switching to SENT.
   */
  public synchronized void modify() {
    if (!state.canModify()) {
      return;
    }
    getFixId().incrementModifier();
    final jclient.Connection conn = getConnection();
    conn.modifyOrder(this);
    setPreModifyState(state);
    setState(FixOrderState.SENT);
    notifyStateChanged();
  } // modify()

  public synchronized void requestCancel() {
    // Cancel request; pending approval
    if (!state.canCancel()) {
      return;
    }
    // Bumped for the same reason as in modify, so that reports predating the cancel are treated as
    // stale.
    getFixId().incrementModifier();
    final jclient.Connection conn = getConnection();
    conn.cancelOrder(this);
    setState(FixOrderState.PENDING_CANCEL);
    notifyStateChanged();
  } // requestCancel()

  public synchronized void onAcked() {
    if (!state.canAcknowledge()) {
      return;
    }
    setState(FixOrderState.PENDING);
    notifyStateChanged();
  } // onAcked()

  /**
   * An empty text status confirms as INACTIVE and any other text as ACTIVE. A confirm arriving in
   * FILLED is ignored silently, while other non-confirmable states are logged.
   */
  public synchronized void confirmSubmit(String textStatus) {
    FixOrderState st = state;
    if (st.canConfirm()) {
      if (Logger2.isEmpty(textStatus)) {
        setState(FixOrderState.INACTIVE);
      }
      else {
        setState(FixOrderState.ACTIVE);
      }
      notifyStateChanged();
      return;
    }
    if (st != FixOrderState.FILLED) {
      Logger2.error("Illegal submitConfirm from state " + state);
    }
  } // confirmSubmit()

  public synchronized void handleReport(final ExecReport er) {
    // Passes the report on to transition, so overrides can use it when closing.
    if (!state.canClose()) {
      return;
    }
    transition(FixOrderState.CLOSED, false, er);
    notifyStateChanged();
  } // handleReport()

  /**
   * Compared against the external working indicator; a null indicator gives false here and in the
   * two checks below.
   */
  public boolean isParent() {
    return STATUS_PARENT.equals(externalWorkingIndicator);
  }

  public boolean isChild() {
    return STATUS_CHILD.equals(externalWorkingIndicator);
  }

  public boolean isInactiveTime() {
    return STATUS_INACTIVE_TIME.equals(externalWorkingIndicator);
  }

}

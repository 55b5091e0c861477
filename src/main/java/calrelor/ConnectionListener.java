/*
 * Reacts to connection events for the link to ccp and keeps the shared GatewayAdapter state and
 * the interface status in step. The first successful connect builds the circuit, the farm listener
 * and the session, and later connects reuse them. Failures and errors are logged and shown through
 * queued tasks. A competing session moves a login state through 0, 1 and 2. The first report
 * closes the connector, schedules a reconnect and shows a dialog. Choosing to disconnect the other
 * session sets state 2, so the next report resets the state to 0 and resumes the login.
 */
package calrelor;

import jauthentication.LoginContinuation;

import java.awt.Window;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jclient.ClientSession;
import jclient.login.LoginHandler;

import jconnection.ConnectionEvent;
import jconnection.ConnectionHandler;
import jconnection.Connector;
import jconnection.ServiceCircuit;
import jconnection.Session;

import ji18n.Language;

import jutils.DelayedTask;
import jutils.DirectLink;
import jutils.Logger2;

import trader.common.tag.MessageTemplate;

class ConnectionListener implements ConnectionHandler {
  ConnectionListener() { }

  public LoginHandler getLoginHandler() { return GatewayAdapter.getLoginHandler(); }
  public Window getWindow() { return null; }
  public ServiceCircuit getConnection() { return GatewayAdapter.getApiCircuit(); }
  /**
   * Builds the session only when none exists, so a reconnect reuses the existing session, circuit
   * and listeners instead of registering them twice.
   */
  public Session onConnectSucceeded() {
    Logger2.log("CalreLor connection to ccp succeeded");

    GatewayAdapter.getUserInterface().updateIBApiServerStatus(true);
    ClientSession session = GatewayAdapter.getSession();

    // Create a new session if necessary
    if (session == null) {
      // The circuit must be stored before the next steps, because the farm listener registration
      // and the ClientSession constructor read it back from GatewayAdapter.
      GatewayAdapter.setApiCircuit(new ServiceCircuit(
              GatewayAdapter.getLoginHandler(),
              GatewayAdapter.gatewayConfig().getGateway()));
      // One FarmStatusListener is registered both as service listener and as connection observer,
      // so either kind of event refreshes the farm rows.
      FarmStatusListener farms = new FarmStatusListener();
      GatewayAdapter.getApiCircuit().addServiceListener((jconnection.service.ServiceListener) farms);
      GatewayAdapter.getApiCircuit().addConnectionObserver(farms);
      GatewayAdapter.setSession(new ClientSession(
              this, GatewayAdapter.getConnector(), GatewayAdapter.getApiCircuit())
      );
      session = GatewayAdapter.getSession();
      session.getServiceMonitor().addListener(new ServiceMonitorListener(this));

      if (DirectLink.isEnabled()) {
        GatewayAdapter.getUserInterface().onDirectLink(
                GatewayAdapter.getSession().getDirectLink());
      }
    }
    return session;
  }
  public void onIdle() { }
  public void onLockout() { onConnectFailed("user locked out"); }
  /**
   * Marks the server offline and calls cleanupMktSrvr, then shows the message through
   * Logger2.runLater rather than inside this callback.
   */
  public void onConnectFailed(String msg) {
    // update the status
    GatewayAdapter.getUserInterface().updateIBApiServerStatus(false);
    msg = "CalreLor connection to ccp failed: " + msg;
    Logger2.log(msg);
    GatewayAdapter.cleanupMktSrvr();
    // flag the error
    Logger2.runLater(new ErrorAlertTask(this, msg));
  }
  /**
   * Lets an existing session handle the disconnect before the status is turned off; with no
   * session, only the log and the status change.
   */
  public void onDisconnectedEvent(ConnectionEvent msg) {
    ClientSession session = GatewayAdapter.getSession();

    if (session != null) {
      session.onDisconnected(msg);
    }

    Logger2.log("CalreLor connection to ccp disconnected.");

    GatewayAdapter.getUserInterface().updateIBApiServerStatus(false);
  }
  /**
   * The dialog is queued first; then the connector, if there is one, is closed with code 9, the
   * same code scheduleReconnect uses.
   */
  public void onError(String str) {
    // pop up an error dialog and close the connection
    Logger2.runLater(new ErrorMessageTask(this, str));
    Connector connector = GatewayAdapter.getConnector();
    if (connector != null) {
      connector.close(9);
    }
  }
  public void onSessionClosed() {
    if (GatewayAdapter.getApiCircuit() != null) {
      GatewayAdapter.getApiCircuit().close();
    }
  }
  /**
   * Resets the login state to 0 so a later competing session report starts over, then lets the
   * login go on.
   */
  public void onAuthRejected(final LoginContinuation continuation) {
    GatewayAdapter.setLoginState(0);
    continuation.resume();
  }
  public void onCompetingSession(
          final LoginContinuation continuation, String displayableAddr, Date lastLoginTime)
  {
    // State 2 is set by chooseDisconnectOther; here it is cleared and the login resumed instead of
    // asking the user again.
    if (GatewayAdapter.getLoginState() == 2) {
      GatewayAdapter.setLoginState(0);
      continuation.resume();
      return;
    }
    // State 1 means a dialog was already raised for this conflict, so only the reconnect is
    // repeated and no second dialog opens.
    if (GatewayAdapter.getLoginState() == 1) {
      scheduleReconnect();
      return;
    }
    // The state becomes 1 before the dialog is queued, so reports that arrive while it is open
    // take the branch above.
    GatewayAdapter.setLoginState(1);
    scheduleReconnect();
    SwingUtilities.invokeLater(new CompetingSessionTask(
            this, displayableAddr, lastLoginTime));
  }
  /**
   * Needs a connector; it is closed with code 9 and a retry runs after 500 ms under the task name
   * cfd.
   */
  private void scheduleReconnect() {
    GatewayAdapter.getConnector().close(9);
    DelayedTask.schedule("cfd", 500L, new ReconnectCallback(this));
  }
  private void showCompetingDialog(
          String displayableAddr, Date lastLoginTime)
  {
    // without a frame, disconnect the other session after a delay
    if (GatewayAdapter.getFrame() == null) {
      // Takes the same path as answering OK, through DisconnectCallback, 20000 ms later under the
      // task name das.
      DelayedTask.schedule("das", 20000L, new DisconnectCallback(this));
      return;
    }

    // The pattern gives 24-hour time, then month/day/year and the zone name; this text and the
    // address fill the template in that order.
    SimpleDateFormat df =
            new SimpleDateFormat("HH:mm:ss MM/dd/yyyy z");
    String lastTimeFormatted = df.format(lastLoginTime);

    String msg =
            new MessageTemplate("Competing_session_msg").format(
                    new String[] { displayableAddr, lastTimeFormatted });
    GatewayAdapter.getFrame().toFront();
    // With OK_CANCEL_OPTION and no custom options, 0 means OK; Cancel or closing the dialog gives
    // another value and ends this session.
    int answer = JOptionPane.showOptionDialog(
            GatewayAdapter.getFrame(),
            msg,
            Language.get("Another_session_detected"),
            JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null,
            null,
            null);
    if (answer == 0) {
      chooseDisconnectOther();
      return;
    }
    Logger2.log("Competing selection: terminate current session");
    // Any answer but OK keeps the other session: the state returns to 0, the login handler data is
    // set to null and the GUI exits.
    GatewayAdapter.setLoginState(0);
    GatewayAdapter.getLoginHandler().data(null);
    GatewayAdapter.getUserInterface().exitGUI();
  }
  /**
   * Sets state 2 before asking the connector to disconnect the session on the configured gateway,
   * so the next competing session report resumes the login.
   */
  private void chooseDisconnectOther() {
    Logger2.log("Competing selection: disconnect another session");
    GatewayAdapter.setLoginState(2);
    GatewayAdapter.getConnector().disconnectSession(
            GatewayAdapter.gatewayConfig().getGateway());
  }
  public String getTypeCode() { return "G"; }

  /**
   * These static bridges let CompetingSessionTask and DisconnectCallback reach the private dialog
   * and disconnect steps.
   */
  static void showCompetingDialogFor(final ConnectionListener listener,
                                     String displayableAddr, Date lastLoginTime)
  {
    listener.showCompetingDialog(displayableAddr, lastLoginTime);
  }
  static void disconnectOtherSession(final ConnectionListener listener)
  {
    listener.chooseDisconnectOther();
  }
}

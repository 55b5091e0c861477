/*
 * Runs after the delay set by scheduleReconnect and asks the current session's reconnector to
 * reconnect; if the session is gone by then, nothing happens.
 */
package calrelor;

import jclient.ClientSession;

import jutils.DelayedTask;
import jutils.DelayedTaskCallback;

/**
 * After a competition disconnect, call reconnect.
 */
class ReconnectCallback implements DelayedTaskCallback {
  final ConnectionListener owner;

  ReconnectCallback(final ConnectionListener owner) { this.owner = owner; }

  public void run(final DelayedTask task) {

    ClientSession session = GatewayAdapter.getSession();
    if (session != null) {
      session.getReconnector().reconnect();
    }
  }
}

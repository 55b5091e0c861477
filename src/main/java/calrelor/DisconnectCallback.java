package calrelor;

import jutils.DelayedTask;
import jutils.DelayedTaskCallback;

/**
 * Disconnects the other session once the delay has passed.
 */
class DisconnectCallback implements DelayedTaskCallback {
  final ConnectionListener owner;

  DisconnectCallback(final ConnectionListener owner) { this.owner = owner; }

  public void run(
          final DelayedTask task) {
    // Runs 20 seconds after a competing session when there is no frame; it sets login state 2.
    ConnectionListener.disconnectOtherSession(owner);
  }
}

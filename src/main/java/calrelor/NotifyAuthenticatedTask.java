/*
 * Runs, as a named task, the authenticated callback of the connection held as the login listener's
 * owner.
 */
package calrelor;

import jutils.NamedTask;

class NotifyAuthenticatedTask extends NamedTask {
    final LoginListener callback;

    NotifyAuthenticatedTask(LoginListener cp, String name) {
        super( name);
        callback = cp;
    }

    @Override
    public void run() {
        LoginConnection.notifyAuthenticated( callback.owner);
    }
}

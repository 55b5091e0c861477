/*
 * Runnable that passes the owning holder's target to CallbackDispatcher.dispatch when run.
 */
package jclient;

class CallbackRunner implements Runnable {
    final CallbackHolder owner;

    CallbackRunner(CallbackHolder owner) {
        this.owner = owner;
    }

    public void run() {
        CallbackDispatcher.dispatch(this.owner.target);
    }
}

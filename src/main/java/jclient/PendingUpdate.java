/*
 * Runnable that passes value 3 of the owner's model to UpdatingView.apply for the owner's target;
 * outside debug mode it does so only when the model reports it is ready.
 */
package jclient;

class PendingUpdate implements Runnable {
    final UpdatingView owner;

    PendingUpdate(UpdatingView owner) {
        this.owner = owner;
    }

    public void run() {
        if (ClientSession.debugMode) {
            UpdatingView.apply(this.owner, UpdatingView.getTarget(this.owner), UpdatingView.getModel(this.owner).getValue(3));
            return;
        }
        if (UpdatingView.getModel(this.owner).isReady())
            UpdatingView.apply(this.owner, UpdatingView.getTarget(this.owner), UpdatingView.getModel(this.owner).getValue(3));
    }
}

/*
 * Observer that, on each notification, redisplays the owner panel with its source's current value,
 * whatever the notification argument.
 */
package jclient;

import java.util.Observable;
import java.util.Observer;

class RefreshObserver implements Observer {
    final RefreshablePanel owner;

    RefreshObserver(RefreshablePanel owner) {
        this.owner = owner;
    }

    public void update(Observable observable, Object arg) {
        this.owner.display(this.owner.getSource().getCurrent());
    }
}

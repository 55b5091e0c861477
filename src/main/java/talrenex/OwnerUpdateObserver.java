/*
 * On any notification, pulls the current value from the owning panel's data source and passes it
 * to the panel's applyUpdate.
 */
package talrenex;

import java.util.Observable;
import java.util.Observer;

class OwnerUpdateObserver implements Observer {

    final ExecPanel owner;

    OwnerUpdateObserver(ExecPanel owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable o, Object arg) {
        owner.applyUpdate(owner.getDataSource().getCurrent());
    }
}

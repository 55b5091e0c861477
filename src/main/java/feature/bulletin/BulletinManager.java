/*
 * Passes each bulletin to the model, then to observers, and keeps the latest under the lock for
 * currentBulletin.
 */
package feature.bulletin;

import java.util.Observable;

import jfix.NewsBulletin;

import jsetting.Settings;

/** Takes the bulletins of the session; observers get each one's type code. */
public class BulletinManager extends Observable {
    private final BulletinModel model;
    private NewsBulletin current;

    public BulletinManager(Settings settings) {
        model = new BulletinModel(settings);
    }

    public BulletinModel model() {
        return model;
    }

    public synchronized NewsBulletin currentBulletin() {
        return current;
    }

    public void add(NewsBulletin bulletin) {
        synchronized (this) {
            current = bulletin;
        }
        model.add(bulletin);
        // Without setChanged, Observable's notifyObservers does nothing.
        setChanged();
        // Observers get the bulletin's type code, boxed as a Character.
        notifyObservers(Character.valueOf(bulletin.msgType()));
    }
}

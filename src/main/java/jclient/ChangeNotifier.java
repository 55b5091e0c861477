package jclient;

import java.util.Observable;

/** Tells its observers of each change. */
@SuppressWarnings("deprecation")
public class ChangeNotifier extends Observable {
    @Override
    public void notifyObservers() {
        setChanged();
        super.notifyObservers();
    }
}

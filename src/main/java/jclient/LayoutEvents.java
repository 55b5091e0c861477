package jclient;

import java.util.Observable;
import java.util.Observer;

/** The session's notices that the tables' layouts changed as a whole (such as a new font). */
public class LayoutEvents extends Observable {
    public void subscribe(Observer observer) {
        addObserver(observer);
    }

    public void unsubscribe(Observer observer) {
        deleteObserver(observer);
    }
}

package jclient;

import java.util.Observable;

import javax.swing.JPanel;

/** A panel showing the current value of its source, shown again at each change of the source (RefreshObserver). */
@SuppressWarnings("serial")
abstract class RefreshablePanel extends JPanel {
    /** A value that changes, telling its observers. */
    abstract static class Source extends Observable {
        abstract Object getCurrent();
    }

    abstract Source getSource();

    abstract void display(Object value);
}

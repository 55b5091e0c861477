package elrelin;

import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.JComponent;

/** Lays the filter's scroll bars out again when rows come into or leave its list panel. */
class ContainerWatcher implements ContainerListener {
    final ScrollListener layout;

    ContainerWatcher(ScrollFilterPanel panel, FilterPanel owner, JComponent topBar, JComponent bottomBar) {
        layout = new ScrollListener(panel, owner, topBar, bottomBar);
    }

    public void componentAdded(ContainerEvent e) {
        layout.stateChanged(null);
    }

    public void componentRemoved(ContainerEvent e) {
        layout.stateChanged(null);
    }
}

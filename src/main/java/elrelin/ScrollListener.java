/*
 * Passes each scroll change of the filter's list panel to FilterPanel.scheduleLayout, with that
 * panel's scroll pane and the two scroll bars.
 */
package elrelin;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Lays the filter's scroll bars out again when its list panel scrolls. */
class ScrollListener implements ChangeListener {
    final ScrollFilterPanel panel;
    final FilterPanel owner;
    final JComponent topBar;
    final JComponent bottomBar;

    ScrollListener(ScrollFilterPanel panel, FilterPanel owner, JComponent topBar, JComponent bottomBar) {
        this.panel = panel;
        this.owner = owner;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
    }

    /**
     * The event is never read, which lets ContainerWatcher call this with null.
     */
    public void stateChanged(ChangeEvent e) {
        FilterPanel.scheduleLayout(owner, ScrollFilterPanel.scrollOf(panel), topBar, bottomBar);
    }
}

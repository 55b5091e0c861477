package elrelin;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

/** Shows the filter's scroll-up bar while there is more above, and its scroll-down bar while there is more below. */
class LayoutTask implements Runnable {
    final FilterPanel owner;
    final JScrollPane scroll;
    final JComponent topBar;
    final JComponent bottomBar;

    LayoutTask(FilterPanel owner, JScrollPane scroll, JComponent topBar, JComponent bottomBar) {
        this.owner = owner;
        this.scroll = scroll;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
    }

    public void run() {
        BoundedRangeModel model = scroll.getVerticalScrollBar().getModel();
        topBar.setVisible(model.getValue() > model.getMinimum());
        bottomBar.setVisible(model.getValue() + model.getExtent() < model.getMaximum());
        owner.revalidate();
    }
}

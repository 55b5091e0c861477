/*
 * Moves the filter's vertical scroll bar by one block, up for direction -1 and down for 1.
 */
package elrelin;

import java.awt.event.ActionEvent;

import javax.swing.JScrollBar;

import trader.action.BasicAction;

/** Scrolls the filter's list panel by one block, up or down. */
class ScrollStep extends BasicAction {
    final ScrollFilterPanel panel;
    final int direction;

    ScrollStep(ScrollFilterPanel panel, String name, int direction) {
        super(name);
        this.panel = panel;
        this.direction = direction;
    }

    public void actionPerformed(ActionEvent e) {
        JScrollBar bar = ScrollFilterPanel.scrollOf(panel).getVerticalScrollBar();
        // For example, value 200, block increment 150 and direction -1 set 50; the scroll bar's
        // model keeps the value within its range.
        bar.setValue(bar.getValue() + direction * bar.getBlockIncrement(direction));
    }
}

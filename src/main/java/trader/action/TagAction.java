package trader.action;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

import trader.common.tag.Tag;

/** A trader action named by its tag that performs itself, and its menu item. */
public abstract class TagAction extends TraderAction {
    protected TagAction(Tag tag) {
        super(tag);
    }

    public abstract void perform(ActionEvent e);

    public void performAction(ActionEvent e) {
        perform(e);
    }

    public JMenuItem getMenuItem() {
        return new JMenuItem(this);
    }
}

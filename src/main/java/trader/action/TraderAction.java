package trader.action;

import java.awt.event.ActionEvent;

import trader.common.tag.Tag;

/** An action of the trader's menus and hot keys, named by its tag. */
public abstract class TraderAction extends BasicAction {
    protected TraderAction(Tag tag) {
        super(tag.getText());
    }

    protected TraderAction(String text) {
        super(text);
    }

    public abstract void performAction(ActionEvent e);

    public void actionPerformed(ActionEvent e) {
        performAction(e);
    }
}

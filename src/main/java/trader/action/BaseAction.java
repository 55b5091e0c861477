package trader.action;

import java.awt.event.ActionEvent;

import trader.common.tag.Tag;

/** A trader action whose subclasses name their work perform. */
@SuppressWarnings("serial")
public abstract class BaseAction extends TraderAction {
    protected BaseAction(Tag tag) {
        super(tag);
    }

    public abstract void perform(ActionEvent event);

    public void performAction(ActionEvent event) {
        perform(event);
    }
}

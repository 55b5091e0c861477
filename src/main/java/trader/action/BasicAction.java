package trader.action;

import javax.swing.AbstractAction;

/** An action of the client's buttons and menus, by its name. */
public abstract class BasicAction extends AbstractAction {
    protected BasicAction(String name) {
        super(name);
    }
}

package trader.action;

import trader.common.ActionOptions;

/** An action by its name, shown as its options say. */
public abstract class NamedAction extends BasicAction {
    protected NamedAction(String name, ActionOptions options) {
        super(name);
    }
}

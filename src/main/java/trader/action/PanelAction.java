package trader.action;

/** An action shown as a button in a panel's titled border. */
public abstract class PanelAction extends BasicAction {
    protected PanelAction(String name) {
        super(name);
    }
}

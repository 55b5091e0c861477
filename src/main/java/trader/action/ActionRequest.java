package trader.action;

import java.awt.event.ActionEvent;

import jtoolbar.ToolbarButton;

import trader.common.TradeContract;

/** A request an owner makes for an action: its label, contract, owner and help keys; it makes the action's button. */
public class ActionRequest {
    private final String labelKey;
    private final String ownerKey;

    public ActionRequest(Object owner, String labelKey, TradeContract contract, String ownerKey, String helpKey,
            Object parameter, boolean toggle) {
        this.labelKey = labelKey;
        this.ownerKey = ownerKey;
    }

    public String getOwnerKey() {
        return ownerKey;
    }

    public ToolbarButton createButton() {
        return new ToolbarButton(new BasicAction(labelKey) {
            public void actionPerformed(ActionEvent e) {
            }
        }, null, labelKey);
    }
}

/*
 * Action bound to a TradeDialog; each perform builds a new ExecOptionsPanel for that dialog and
 * opens it.
 */
package talrenex;

import java.awt.event.ActionEvent;

import trader.action.BaseAction;
import trader.common.tag.ActionTag;

class OpenPanelAction extends BaseAction {
    
    final TradeDialog dialog;

    OpenPanelAction(TradeDialog prm, ActionTag tag) {
        super(tag);
        dialog = prm;
    }
    
    @Override
    public void perform(ActionEvent ev) {
        new ExecOptionsPanel(dialog).open();
    }
}

/*
 * Action bound to a TradeDialog. Each perform disposes that dialog. The tag given at construction
 * goes to the base action.
 */
package talrenex;

import java.awt.event.ActionEvent;

import trader.action.BaseAction;
import trader.common.tag.ActionTag;

class CloseAction extends BaseAction {
    
    final TradeDialog dialog;

    CloseAction(TradeDialog prm, ActionTag tag) {
        super(tag);
        dialog = prm;
    }

    @Override
    public void perform(ActionEvent ev) {
        dialog.dispose();
    }
    
}

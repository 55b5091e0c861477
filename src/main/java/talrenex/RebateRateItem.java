package talrenex;

import javax.swing.Action;

/** The header menu's rebate rate item. */
@SuppressWarnings("serial")
class RebateRateItem extends FeeRateItem {
    RebateRateItem(ExecutionPopupMenu menu, Action action) {
        super("Rebate_Rate", action);
    }
}

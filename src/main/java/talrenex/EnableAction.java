package talrenex;

/**
 * The risk-reset dialog's Enable button, made as the Reset one is; the dialog keeps it too
 * (RiskResetFrame.getEnableButton).
 */
class EnableAction extends ResetAction {
    EnableAction(jcolumn.PanelSection section, String text) {
        super(section, text);
    }
}

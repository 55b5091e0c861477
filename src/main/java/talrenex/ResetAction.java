package talrenex;

import javax.swing.JButton;

/**
 * The risk-reset dialog's Reset button. The dialog keeps the button (RiskResetFrame.getResetButton)
 * and binds its work to it.
 */
class ResetAction {
    private final String text;

    ResetAction(jcolumn.PanelSection section, String text) {
        this.text = text;
    }

    JButton createButton() {
        return new JButton(text);
    }
}

package talrenex;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * The risk-reset dialog; DisposeActionListener closes it. Its section (ColumnPanelBuilder) hands it
 * the Reset and Enable buttons it keeps. Nothing opens it.
 */
@SuppressWarnings("serial")
class RiskResetFrame extends JFrame {
    private JButton resetButton;
    private JButton enableButton;

    static JButton getResetButton(RiskResetFrame frame) {
        return frame.resetButton;
    }

    static void setResetButton(RiskResetFrame frame, JButton button) {
        frame.resetButton = button;
    }

    static JButton getEnableButton(RiskResetFrame frame) {
        return frame.enableButton;
    }

    static void setEnableButton(RiskResetFrame frame, JButton button) {
        frame.enableButton = button;
    }
}

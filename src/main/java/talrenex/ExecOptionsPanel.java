package talrenex;

import javax.swing.JPanel;

/** The trade options panel, shown in its dialog. */
@SuppressWarnings("serial")
class ExecOptionsPanel extends JPanel {
    private final TradeDialog dialog;

    ExecOptionsPanel(TradeDialog dialog) {
        this.dialog = dialog;
    }

    /** Shows the panel in its dialog. */
    void open() {
        dialog.setContentPane(this);
        dialog.pack();
        dialog.setVisible(true);
    }
}

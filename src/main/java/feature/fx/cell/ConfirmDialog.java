package feature.fx.cell;

import java.awt.Component;

import javax.swing.JOptionPane;

/** Asks the user Yes, No or Cancel, once; the answer is kept. */
class ConfirmDialog {
    private final int answer;

    private ConfirmDialog(int answer) {
        this.answer = answer;
    }

    static ConfirmDialog show(Component parent, String question) {
        return new ConfirmDialog(JOptionPane.showConfirmDialog(parent, question, "FX", JOptionPane.YES_NO_CANCEL_OPTION));
    }

    boolean isYes() {
        return answer == JOptionPane.YES_OPTION;
    }

    /** Cancel, or the dialog closed without an answer. */
    boolean isCancelled() {
        return answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION;
    }
}

package jutils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * A dialog with OK and Cancel buttons below its content. OK hides it when onOk accepts; Cancel
 * calls onCancel.
 */
public abstract class OkCancelDialog extends JDialog {
    private final JButton okButton = new JButton(Language.get("OK"));
    private final JButton cancelButton = new JButton(Language.get("Cancel"));
    private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    protected OkCancelDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        okButton.addActionListener(e -> {
            if (onOk()) {
                setVisible(false);
            }
        });
        cancelButton.addActionListener(e -> onCancel());
        buttons.add(okButton);
        buttons.add(cancelButton);
    }

    public JButton getOkButton() {
        return okButton;
    }

    public JButton getCancelButton() {
        return cancelButton;
    }

    public void setContent(JComponent content) {
        getContentPane().add(content, BorderLayout.CENTER);
    }

    /** Puts the buttons below the content and makes OK the default button. */
    public void completeLayout() {
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        setLocationRelativeTo(getOwner());
    }

    /** Returns true when the dialog may close. */
    public abstract boolean onOk();

    public abstract void onCancel();
}

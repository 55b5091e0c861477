package nia.gui;

import com.ib.nia.omed.model.control.OptModEdController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Ctrl+Alt+T in the Model Navigator: shows the contract picker for a new underlying. */
class ContractAction extends AbstractAction {

    final OptionModelEditorFrame frame;

    ContractAction(OptionModelEditorFrame frame) {
        super("QUEUE_TEST");
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        OptModEdController.getInstance().selectUnderlying(frame.getRootPane());
    }
}

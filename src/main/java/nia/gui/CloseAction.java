package nia.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Closes the top level window. */
class CloseAction extends AbstractAction {
    
    /** the frame */
    final OptionModelEditorFrame frame;

    /**
     * Constructor.
     * @param name
     */
    CloseAction(OptionModelEditorFrame frame, String name) {
        super(name);
        this.frame = frame;
    }
    
    /** @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
    public void actionPerformed(ActionEvent e) {
        // This is the same path as the window's close button: the layout is saved without forcing
        // the default, then the frame is disposed.
        frame.close(false);
    }
}

package nia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Used to save tool layout when tool is closed via 'x' button on frame
 */
class FrameCloseListener extends WindowAdapter {
    /** the frame */
    final OptionModelEditorFrame frame;

    /**
     * Constructor.
     * @param frame
     */
    FrameCloseListener(OptionModelEditorFrame frame) {
        // The listener keeps the frame so that a click on the 'x' button goes through the frame's
        // own close path.
        this.frame = frame;
    }

    /** On frame closing, save the frame's layouts. */
    @Override
    public void windowClosing(WindowEvent e) {
        // Passing false saves the layout without forcing the default, then disposes the frame.
        frame.close(false);
    }
}

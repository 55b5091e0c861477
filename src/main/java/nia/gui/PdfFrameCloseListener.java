package nia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Used to save tool layout when tool is closed via 'x' button on frame
 */
class PdfFrameCloseListener extends WindowAdapter {
    /** the frame */
    final PricePdfFrame pdfFrame;

    /**
     * Constructor.
     * @param pdfFrame
     */
    PdfFrameCloseListener(PricePdfFrame pdfFrame) {
        // The listener keeps the PDF frame so that a click on the 'x' button goes through the
        // frame's own close path.
        this.pdfFrame = pdfFrame;
    }

    /** On frame closing, save the frame's layouts. */
    @Override
    public void windowClosing(WindowEvent e) {
        // Passing false saves the layout without forcing the default, then disposes the frame.
        pdfFrame.close(false);
    }
}

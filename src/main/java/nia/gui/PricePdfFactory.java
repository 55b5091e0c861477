/*
 * Opens the Price PDF tool once per factory and keeps the frame for reuse. Before building the
 * frame, it installs a PdfDataManager as the CallbackHolder listener so that quotes and messages
 * reach the nav service.
 */
package nia.gui;

import com.ib.jolt.util.CallbackHolder;

import feature.messages.WindowRegistry;

import jclient.ClientSession;

import jhotkey.AccessException;

import jutils.Logger2;

import nia.pdf.PdfDataManager;

import trader.common.factory.ToolFactory;
import trader.common.factory.ToolWindow;

/**
 * Factory for Price PDF tool.
 */
public class PricePdfFactory extends ToolFactory {

    private PricePdfFrame pdfFrame = null;
    
    public PricePdfFactory() {
        super(ClientSession.getInstance(), PricePdfFrame.NAME);
    }

    /** @see trader.common.factory.ToolFactory#getOpenWindow() */
    @Override
    public ToolWindow getOpenWindow() {
        // When flag is clear, a frame that was never built or is no longer visible counts as not
        // open.
        if (!OptionModelEditorFrame.flag && pdfFrame==null)
            return null;
        else if (OptionModelEditorFrame.flag || pdfFrame.isVisible())
            return pdfFrame;
        else
            return null;
    }

    /** @see trader.common.factory.ToolFactory#openWindow() */
    @Override
    public void openWindow() {
        try {
            // If the constructor throws, pdfFrame stays null, so the next call installs a new
            // listener and tries again.
            if (pdfFrame==null) {
                CallbackHolder.getInstance().setListener(new PdfDataManager());

                pdfFrame = new PricePdfFrame();
    
                // show frame
                pdfFrame.setVisible(true);
    
                // register frame
                WindowRegistry.INSTANCE.register(pdfFrame);
            }
            pdfFrame.setVisible(true);
        } catch (AccessException ex) {
            // PricePdfFrame throws this when the feature is not enabled or its panel cannot be
            // loaded; the error is only logged and no window opens.
            Logger2.err("not accessible Price PDF tool", ex);
        }
    }
}

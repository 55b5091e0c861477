package nia.gui;

import java.awt.Font;

import jclient.ToolFrame;
import jclient.ClientSession;

import jhotkey.AccessException;

import com.ib.jolt.util.ComponentProvider;
import com.ib.jolt.util.LibraryLoader;

import jsetting.Settings;

import trader.common.factory.ToolWindow;
import trader.common.ToolFonts;
import trader.common.FrameStyle;

/**
 * Price PDF tool.
 */
public class PricePdfFrame extends ToolFrame implements ToolWindow {

    /** Frame name. */
    public static final String NAME = "PricePdf";

    /** Frame title. */
    public static final String TITLE = "Price PDF Tool";

    /**
     * Constructor.
     */
    public PricePdfFrame() throws AccessException {
        super(ClientSession.getInstance(), NAME, ToolFonts.PRICE_PDF, FrameStyle.DEFAULT);
    
        // create price pdf tool
        ComponentProvider panel;
        if (!OptionModelEditorFrame.flag) {
            // Without isRbEnabled the constructor throws, and the factory logs the failure and
            // opens nothing.
            if (!ClientSession.getInstance().getFeatures().isRbEnabled())
                throw AccessException.notEnabled();
            
            try {
                // The first attempt loads the tool class from the normal class path.
                panel = (ComponentProvider) Class.forName("com.ib.pdf.PricePdfTool").newInstance();
            } catch (Throwable ex) {
                try {
                    // The fallback loads the same class from pricepdf.jar in the library
                    // directory.
                    panel = (ComponentProvider)LibraryLoader.getInstance().loadLibraryClass(
                        Settings.getLibraryPath(), "pricepdf.jar", "com.ib.pdf.PricePdfTool").newInstance();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                    // When both attempts fail, the result is AccessException.loadFailed, which
                    // PricePdfFactory.openWindow catches.
                    throw AccessException.loadFailed();
                }
            }
        } else {
            try {
                panel = (ComponentProvider) ClientSession.getInstance().getFeatures();
            } catch (Throwable ex) {
                try {
                    panel = (ComponentProvider)LibraryLoader.getInstance().loadLibraryClass(
                        Settings.getLibraryPath(), "pricepdf.jar", "com.ib.pdf.PricePdfTool").newInstance();
                } catch (Throwable e1) {
                    e1.printStackTrace();
                    throw AccessException.loadFailed();
                }
            }
        }

        // The loaded tool supplies the component that fills the whole content pane.
        setContentPane(panel.getComponent());
        setTitle(TITLE);
        applyFont(ToolFonts.PRICE_PDF);
        
        pack();
        
        // on window close, save layout
        addWindowListener(new PdfFrameCloseListener(this));
        
        // The layout is restored after pack, so the saved layout is applied last.
        restoreLayout();
    }

    /** Nothing to do when opened. */
    public void onOpen() {
    }

    /**
     * Cleanly close the toplevel window, saving its layout.
     */
    public void close(final boolean bDiscardLayout) {
        // With the flag off, a forced default is requested only while the frame is visible.
        // Closing a hidden frame saves normally.
        saveLayout(OptionModelEditorFrame.flag ? bDiscardLayout : (bDiscardLayout && isVisible()));
        dispose();
    }

    public void onActivate(boolean active) {
        
    }

    /**
     * save the position and state of the widgets in the frame and detail.
     */
    public void saveLayout(boolean bForceDefault) {
        storeLayout();
        getLayoutStore().save(bForceDefault);
    }

    /** Fonts are not applied to this tool. */
    public void applyFont(Font font) {
    
    }


    /**
     * Set layout to what the user saved for this toplevel window.
     */
    @Override
    protected void restoreLayout() {
        super.restoreLayout();
    }

    /**
     * Store the layout of this frame.
     */
    @Override
    protected void storeLayout() {
        super.storeLayout();
    }
}

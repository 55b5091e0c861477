/*
 * Creates the Model Navigator window when it is first requested and keeps that single frame for
 * reuse. Before any window exists, the constructor logs the build, then registers a contract
 * selector and a settings-backed config store with the ModelNavEnv. It also makes the env's basket
 * composer the NIA price provider.
 */
package nia.gui;

import com.ib.nia.env.NiaConfig;
import com.ib.nia.omed.ModelNavEnv;
import com.ib.nia.omed.ModelNavVersion;

import feature.messages.WindowRegistry;

import jclient.ClientSession;

import jutils.Logger2;

import nia.ContractSelector;

import trader.common.factory.ToolFactory;
import trader.common.factory.ToolWindow;

/**
 * Factory for Model Navigator (model editor).
 */
public class ModelEditorFactory extends ToolFactory {

    /**
     * Null until the first openWindow call; kept after the window closes, so a later open shows
     * the same frame again.
     */
    private OptionModelEditorFrame frame = null;

    /** Constructor. */
    public ModelEditorFactory() {
        super(ClientSession.getInstance(), OptionModelEditorFrame.NAME);

        // initialize NIA package
        Logger2.log("ModelNav Build " + ModelNavVersion.getVersion() + "; " + ModelNavVersion.getBuildTime());
        ModelNavEnv env = ModelNavEnv.getInstance();
        env.registerContractSelector(new ContractSelector());
        env.registerConfigStore(new ConfigStore());
        NiaConfig.getInstance().setPriceProvider(env.getBasketComposer());
        if (Logger2.flag) {
            OptionModelEditorFrame.flag = !OptionModelEditorFrame.flag;
        }
    }

    /** @see trader.common.factory.ToolFactory#getOpenWindow() */
    @Override
    public ToolWindow getOpenWindow() {
        // When flag is clear, a frame that was never built or is no longer visible counts as not
        // open, and the caller gets null.
        if (!OptionModelEditorFrame.flag && frame==null)
            return null;
        else if (OptionModelEditorFrame.flag || frame.isVisible())
            return frame;
        else
            return null;
    }

    /** @see trader.common.factory.ToolFactory#openWindow() */
    @Override
    public void openWindow() {
        // Only the first call builds and registers the frame; later calls skip this block.
        if (!OptionModelEditorFrame.flag && frame==null) {
            frame = new OptionModelEditorFrame();

            // show frame
            frame.setVisible(true);
            
            // register frame
            WindowRegistry.INSTANCE.register(frame);
        }
        // Reopens a hidden or closed frame; for a new frame it repeats the show above.
        frame.setVisible(true);
    }
}

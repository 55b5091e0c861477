package nia.gui;

import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.nia.omed.model.control.OptModEdController;
import com.ib.nia.omed.view.MainPanel;

import java.awt.Container;
import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import jclient.ToolFrame;
import jclient.ClientSession;

import jsetting.DefaultContent;

import jtscomponents.SavedSplitPane;

import jutils.Logger2;

import trader.common.factory.ToolWindow;
import trader.common.ToolFonts;
import trader.common.FrameStyle;

/**
 * Model Navigator tool.
 */
public class OptionModelEditorFrame extends ToolFrame implements ToolWindow {

    /** Frame name. */
    public static final String NAME = "OptionModelEditor";

    /** Frame title. */
    public static final String TITLE = "Model Navigator";

    /** split layout name */
    public static final String SPLIT_NAME = "ModelNavMainSplit";

    /** Switches the alternate code paths. */
    public static boolean flag;
    
    /**
     * Constructor.
     */
    public OptionModelEditorFrame() {
        super(ClientSession.getInstance(), NAME, ToolFonts.MODEL_NAVIGATOR, FrameStyle.DEFAULT);
    
        // set appearance before contents added
        applyFont(ToolFonts.MODEL_NAVIGATOR);

        // create model editor window
        MainPanel panel = OptModEdController.getInstance().getMainPanel();
        // The main panel comes from the controller singleton, and its menu bar becomes the frame's
        // menu bar.
        setContentPane(panel);
        setJMenuBar(panel.getMenuBar());
        // The panel's exit action goes through close, so the layout is saved before the frame is
        // disposed.
        panel.setExitAction(new CloseAction(this, "Close"));

        setTitle(TITLE);
        pack();
        
        // add queue test action
        ActionMap actionMap = getRootPane().getActionMap();
        actionMap.put("QUEUE_TEST", new ContractAction(this));
        getRootPane().setActionMap(actionMap);
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Ctrl+Alt+T triggers QUEUE_TEST from any focused component inside the frame, because it
        // uses the ancestor-of-focused input map.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK | InputEvent.ALT_MASK), "QUEUE_TEST");
        getRootPane().setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, inputMap);
        
        // listen for volatility change
        ClientSession.getInstance().addVolTypeListener(new VolatilityUnitListener(this));
        // This seeds the controller from the current setting. The listener above only sees later
        // changes.
        OptModEdController.getInstance().setVolatilityUnit(
                ClientSession.getInstance().getSettings().isVolPerTradingDay() ? VolUnit.PerTradingDay : VolUnit.PerYear);
        
        // on window close, save layout
        addWindowListener(new FrameCloseListener(this));
        
        // The layout is restored after pack, so the saved layout is applied last.
        restoreLayout();
        if (flag) {
            Logger2.flag = !Logger2.flag;
        }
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
        // Widget state must be put into the layout content before the store is written.
        storeLayout();
        getLayoutStore().save(bForceDefault);
    }

    /** Fonts are not applied to this tool. */
    public void applyFont(Font font) {
    
    }


    /**
     * Set layout to what the user saved for this toplevel window.
     * If no customized layout has been saved for this window ID, then set to default. 
     */
    @Override
    protected void restoreLayout() {
        super.restoreLayout();

        SavedSplitPane split;
        
        // The split state is loaded into a throwaway SavedSplitPane, seeded with the current
        // divider, and then copied to the real pane.
        if (OptionModelEditorFrame.flag || getContentPane() instanceof JSplitPane) {
            JSplitPane pane = ((JSplitPane)getContentPane());
            split = new SavedSplitPane( this, SPLIT_NAME, pane.getOrientation(), false, new JLabel(), new JLabel(), pane.getDividerLocation());
            split.setDividerLocation(pane.getDividerLocation());
            
            ((DefaultContent)getLayoutContent()).load(split);
            int loc = split.getDividerLocation();
            // A location of -1 means none is set, and the divider falls back to 200 pixels.
            pane.setDividerLocation( !OptionModelEditorFrame.flag && loc==-1 ? 200 : loc);
            
        }
    }

    /**
     * Store the layout of this frame, including the split position.
     */
    @Override
    protected void storeLayout() {
        // With the flag set nothing is stored, so saveLayout writes the layout content as it
        // already is.
        if (!OptionModelEditorFrame.flag) {
            if (getContentPane() instanceof JSplitPane) {
                JSplitPane pane = ((JSplitPane)getContentPane());
                // It must use the same SPLIT_NAME as restoreLayout, so the stored divider is found
                // on reload.
                SavedSplitPane split = new SavedSplitPane( this, SPLIT_NAME, pane.getOrientation(), false, new JLabel(), new JLabel(), pane.getDividerLocation());
                split.setDividerLocation(pane.getDividerLocation());
                ((DefaultContent) getLayoutContent()).store(split);
            }
            
            super.storeLayout();
        }
    }
}

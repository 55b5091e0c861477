package cybezo.settings;

import java.awt.Component;

import jclient.ClientRegistry;

import ji18n.Language;

import jtoolbar.ToolbarButton;

import jutils.Logger2;

import mivalia.DontObfuscate;
import mivalia.IReadResolvable;
import mivalia.Xmlable;

import trader.action.ActionHandler;
import trader.action.ActionRequest;
import trader.common.TradeContract;

/** An action for a chart window */
public class ChartAction implements Xmlable, IReadResolvable, DontObfuscate
{
    /**
     * Only m_key is serialized. Every other field is transient and comes back through readResolve.
     */
    private static final long serialVersionUID = 1L;
    
    /** Unique identifier associated with each action */
    private int m_key;
    
    /** The owner key */
    private transient String ownerKey;
    
    /** The key for the label */
    private transient String labelKey;
    
    /** The contract, if any */
    private transient TradeContract contract;
    
    /** The help key */
    private transient String helpKey;
        
    /** Flag for if the item is togglable */
    private transient boolean selectable;
    /**
     * Created on first use by getActionHandler.
     */
    private transient ActionHandler actionHandler;
    
    /** @return the key */
    public final int getKey()
    {
        return m_key;
    }
    
    /** @return the labelKey */
    public final String getLabelKey()
    {
        return labelKey;
    }
    
    /** @return the ownerKey */
    public final String getOwnerKey()
    {
        return ownerKey;
    }
    
    /** @return the contract */
    public final TradeContract getContract()
    {
        return contract;
    }
    
    /** @return the helpKey */
    public final String getHelpKey()
    {
        return helpKey;
    }
    
    /** @return the selectable */
    public final boolean isSelectable()
    {
        return selectable;
    }

    /** Return TRUE if this is an item that can be toggled */
    public boolean isToggle()
    {
        return false;
    }
    
    /** Constructor */
    protected ChartAction()
    {
        // nothing to do
    }
    
    /** Constructor for a generic action
        @param key the unique key
        @param labelKey the label key
        @param ownerKey the key to use to label the owner */
    public ChartAction(int key, String labelKey, String ownerKey)
    {
        this(key, labelKey, ownerKey, false);
    }

    /** Constructor for a generic action
        @param key the unique key
        @param labelKey the label key
        @param ownerKey the key to use to label the owner
        @param selectable if TRUE this class can be toggled */
    public ChartAction(int key, String labelKey, String ownerKey, boolean selectable)
    {
        // Generic actions have no contract and no help key.
        this(key, labelKey, null, ownerKey, null, selectable);
    }
    
    /** Constructor for a contract-based action
        @param key the unique key
        @param labelKey the label key
        @param ownerKey the key to use to label the owner */
    public ChartAction(int key, String labelKey, TradeContract contract, String ownerKey, String helpKey)
    {
        this(key, labelKey, contract, ownerKey, helpKey, false);
    }
    
    /** Constructor for a contract-based action
        @param key the unique key
        @param labelKey the label key
        @param ownerKey the key to use to label the owner
        @param selectable if TRUE this class can be toggled */
    public ChartAction(int key, String labelKey, TradeContract contract, String ownerKey, String helpKey, boolean selectable)
    {
        m_key = key;
        this.labelKey = labelKey;
        this.contract = contract;
        this.ownerKey = ownerKey;
        this.helpKey = helpKey;
        this.selectable = selectable;
    }
    
    public final String getTypeName()
    {
        return "ChartAction";
    }
    
    /** @return TRUE if this is based on a contract */
    public boolean hasContract()
    {
        return (contract != null);
    }
    
    /** This element is not a separator, always return false */
    public boolean isSeparator()
    {
        return false;
    }
    
    /** Overridden to get the string version */
    public String toString()
    {
    	//get the label 
        String label = labelKey;
        if (ChartWindowConfig.mode == 0)
        {
            // With mode 0 the label key is translated. A key with no text gives an empty label.
            label = (Logger2.hasText(labelKey)) ? Language.get(labelKey) : "";
        }
        return label;
    }
    
    /** Creates a request from the action 
        @param owner the owner requesting the action */
    public ActionRequest createRequest(Object owner)
    {
        if (contract != null)
        {
            // The help key is passed on only for contract-based actions.
            return new ActionRequest(owner, labelKey, contract, ownerKey, helpKey, null, false);
        }
        else
        {
            return new ActionRequest(owner, labelKey, null, ownerKey, null, null, false);
        }        
    }
    
    /** Creates a toolbar item from this action
        @param parent the toolbar containing the item
        @param router creates the request for this action
        @param item an existing toolbar item
        @return the new toolbar item */
    public ToolbarButton createToolbarItem(ChartToolbar parent, ChartActionRouter router, ChartToolbarEntry item)
    {
        final int z=ChartWindowConfig.mode;
        ToolbarButton tbi = null;
        // Only contract-based actions get a button. Other actions return null.
        if (hasContract())
        {
            ActionRequest req = router.createRequest(this);
            if (z == 0)
            {
                // A null request means no button is made and the toolbar is left unchanged.
                if(req==null)
                {
                    return tbi;
                }
            }
            tbi = req.createButton();
            
            // turn off tool tips
            tbi.setTooltip( (String) null);

            // tell the toolbar where the item is located
            parent.register(item, tbi);

            // add the button to the toolbar
            parent.addComponent( (Component) tbi);
            
            // mark the button's state
            boolean isToggle = router.isSelected(req);
            // A selected button is returned without an enabled check. Otherwise it is marked
            // enabled only when the router reports it so.
            if (z == 0)
            {
                if (isToggle)
                {
                    parent.markSelected(tbi);
                    if(z == 0)
                    {
                        return tbi;
                    }
                }
                isToggle = router.isEnabled(req);
            }
            if (isToggle)
            {
                parent.markEnabled(tbi);
            }
        }
        return tbi;
    }

    /** @return TRUE if the request is one made for this action */
    public boolean matches(ActionRequest request)
    {
        // Matches on owner key alone, not on m_key or the label.
        return Logger2.isEqual(request.getOwnerKey(), ownerKey);
    }
    
    /** @return the action handler for this action */
    public ActionHandler getActionHandler()
    {
        final int z=ChartWindowConfig.mode;
        ActionHandler handler = actionHandler;
        if (z == 0)
        {
            if (actionHandler == null)
            {
                // Made once and reused on later calls, bound to this action's contract, which may
                // be null.
                actionHandler = new ActionHandler(getContract());
            }
            handler = actionHandler;
        }
        return handler;
    }

    /** @return the registered action with the same key */
    public Object readResolve()
    {
        // Swaps the read-back instance for the registry's action with the same key, which carries
        // the transient labels, contract and handler.
        return ClientRegistry.chartToolbar.getAction(m_key);
    }
}

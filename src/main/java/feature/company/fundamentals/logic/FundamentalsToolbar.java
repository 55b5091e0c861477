/*
 * Toolbar for the fundamentals window whose items are the classes in ToolbarItems.CLASSES. Every
 * add, remove, insert, index and find call first passes its data through adaptValue. A class given
 * as data is therefore swapped for the instance that the host component's item provider holds
 * before the base SelectorBar sees it.
 */
package feature.company.fundamentals.logic;

import feature.selector.SelectorBar;

import javax.swing.JComponent;

import jclient.ClientSession;

import jtoolbar.ToolbarEntry;

public class FundamentalsToolbar extends SelectorBar {
    private final Class [] toolbarClasses;
    @Override
    public Object [] getItems() {
      return toolbarClasses;
    }
    
    public FundamentalsToolbar(ClientSession session) {
        super(session, true);
        // This is assigned before initialize() runs, so getItems already returns the class list
        // during that call.
        this.toolbarClasses = ToolbarItems.CLASSES;
        initialize();
    }
    
    @Override
    public void loadDefaults() {}
    
    @Override
    public void install(JComponent comp) {
        super.install(comp);
    }

    @Override
    public void addItem(JComponent comp, Object data) {
        super.addItem(comp, adaptValue(comp, data));
    }

    @Override
    public void removeItem(JComponent comp, Object data) {
        super.removeItem(comp, adaptValue(comp, data));
    }

    @Override
    public void insertItem(JComponent comp, Object data, int sepType) {
        super.insertItem(comp, adaptValue(comp, data), sepType);
    }
    
    @Override
    public int indexOfItem(JComponent comp, Object data) {
        return super.indexOfItem(comp, adaptValue(comp, data));
    }

    @Override
    public ToolbarEntry findEntry(JComponent comp, Object data) {
        return super.findEntry(comp, adaptValue(comp, data));
    }
    
    // Resolves an item class to the host component's instance of it.
    private Object adaptValue(JComponent comp, Object data) {
        if (data instanceof Class) {
            // With no component there is no host to ask, so the class itself is passed on, as is
            // any data that is not a class.
            if (comp != null)
                return ((ToolbarHost) comp).getItemProvider().getItem((Class) data);
        }
        return data;
    }
}

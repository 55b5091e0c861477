/*
 * Keeps the portfolio window's position panel following selections in the active tab. bindTab
 * detaches from the previously bound selection source and attaches to the one found for the new
 * tab, so at most one source notifies this listener at a time. onSelection then shows the first
 * selected contract when it is valid and has details.
 */
package portfolio2;

import jclient.Contract2;
import jclient.SelectableContent;
import jhotkey.selection.SelectionEvent;
import jhotkey.selection.SelectionItem;
import jhotkey.selection.SelectionListener;
import trader.option.gui.OptionPanel;
import trader.option.gui.OptionTab;

/**
 * Gets a new selection whenever a new tab is focused
 */
class TabSelectionListener implements SelectionListener {

    /**
     * Stays null when the bound tab offers no selection source.
     */
    private jhotkey.selection.SelectionSource currentSelection;
    final PortfolioWindow host;

    private TabSelectionListener(PortfolioWindow host) {
        this.host = host;
        currentSelection = null;
    }
    
    public void bindTab(trader.tab.Tab tab)
    {
        if (currentSelection != null) { 
        	currentSelection.removeListener(this);
        	currentSelection = null;
        }
        	
        currentSelection = findSelection(tab); 
        if (currentSelection == null) return;
        currentSelection.addListener(this);
    }
    
    public void onSelection(SelectionEvent event) {
        final SelectionItem[] items = event.getItems();
        // Only the first item counts; empty selections and items without a contract are ignored.
        if (items.length <= 0 || !items[0].hasContract()) return;
    
        SelectionItem item = items[0];
        Contract2 contract;
        if (!(contract = item.getContract()).getType().isValid())
            return;
        if (contract.getDetails() != null)	PortfolioWindow.getPositionPanel(host).showContract(contract);
    }
    public jhotkey.selection.SelectionSource getCurrentSelection() { return currentSelection; }
    
    private jhotkey.selection.SelectionSource findSelection(final trader.tab.Tab tab)
    {
    	final trader.tab.TabContent parent;

        // Option tabs supply their panel's source directly, while any other tab falls back to the
        // content of the main window's active tab rather than the tab argument, giving null unless
        // that content is selectable.
        if (tab instanceof OptionTab)
            return ((OptionPanel)((OptionTab)tab).getPanel()).getSelectionSource();
        
        if (!((parent = PortfolioWindow.getMainWindow(host).getTabManager().getActiveTab().getContent()) instanceof SelectableContent))
            return null;
            
        return ((SelectableContent)parent).getSelectionSource();
    }
}

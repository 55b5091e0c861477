package feature.search.local.locator;

import feature.search.SearchListener;
import feature.selector.Feature;
import feature.selector.SelectorConstants;
import feature.selector.SelectorItem;
import feature.selector.menu.SelectorMenuSearch;

/**
 * Selects the item in selector table
 *
 */
public class SelectorLocator extends BaseLocator {

	// Selector
	private final SelectorItem selector;
	
	public SelectorItem getSelector() {
		return selector;
	}
	
	public SelectorLocator(SelectorItem selector) {
		this.selector = selector;
	}

	/**
	 * Test if the selector can be located: no selector, the default selector
	 * or a selector known to the selector model.
	 */
	public boolean isApplicable() {
		if (selector == null) {
			return true;
		}
		if (selector == SelectorConstants.DEFAULT) {
			return true;
		}
		return getClient().getSelectorModel().getFeatures().contains(selector);
	}
	
	/**
	 * -Select an item in the selector table.
	 * -Otherwise find its position in the selector menu.
	 */
	public void execute( final SearchListener callback ) {
		
		// Inapplicable selectors return without notifying the callback.
		if (!isApplicable()) {
			return;
		}
		
		// When the model can select the item directly, the callback gets 0 and the menu search is
		// skipped.
		if (getClient().getSelectorModel().selectItem( selector) ) {
			callback.onMessage( 0 );
			return;
		}
	
		// Get the selector menu
		Feature found = getClient().getSelectorModel().getFeatures().getFeature(selector);
		
		// Reached only after direct selection failed. The menu search reports back through the
		// SelectorMenuCallback wrapper.
		SelectorMenuSearch.findPosition( new SelectorMenuCallback(this, callback, found), found.getMenuItem().getMenu());
	}
}

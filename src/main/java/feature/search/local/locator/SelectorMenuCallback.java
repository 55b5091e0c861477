/*
 * Once the selector reports where the feature sits in its menu, draws a red frame round the
 * feature's item and lets the owner's animation finish the search.
 */
package feature.search.local.locator;

import feature.search.SearchListener;
import feature.search.animation.ComponentHighlighter;
import feature.selector.Feature;
import feature.selector.menu.SelectorMenuItem;

/**
 * Told where the selector menu holds the feature: highlights its item there.
 */
public class SelectorMenuCallback {

	SelectorMenuCallback(
			final SelectorLocator owner,
			final SearchListener callback,
			final Feature feature) {
		this.owner = owner;
		this.callback = callback;
		this.feature = feature;
	}

	public SelectorMenuItem getMenuItem() {
		return feature.getMenuItem();
	}

	/**
	 * The feature's own menu item is framed; the position goes only into the logged description.
	 */
	public void onPosition(final int position) {
		ComponentHighlighter.highlight(
				feature.getMenuItem(),
				"selector menu item " + position + ": " + owner.getSelector(),
				owner.createAnimation( callback));
	}

	final SelectorLocator owner;
	final SearchListener callback;
	final Feature feature;
}

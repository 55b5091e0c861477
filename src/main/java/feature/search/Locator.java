package feature.search;

/** Something the search can find: opening a page, raising a window, marking a menu item. */
public interface Locator {
	/** Locates the item and reports to the listener. */
	public void execute(SearchListener callback);
}

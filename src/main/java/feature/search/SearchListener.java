package feature.search;

/**
 * Hears how a search ended: a code (0 located, 1 located and the search stays put) or a text
 * telling why nothing was located.
 */
public interface SearchListener {

	public void onMessage(int code);

	public void onMessage(String message);
}

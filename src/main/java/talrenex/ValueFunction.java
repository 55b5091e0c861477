/*
 * Strategy that computes a double value from a single BookEntry.
 */
package talrenex;

import jclient.BookEntry;

public interface ValueFunction {
	double computeValue(BookEntry bk);
}

/*
 * Receives search results either as a text message or as found contract details.
 */
package feature.search.local.locator;

import jclient.ContractDetails;

public interface SearchCallback {
	
	public void onMessage( String message );

	public void onItem( ContractDetails c );
}

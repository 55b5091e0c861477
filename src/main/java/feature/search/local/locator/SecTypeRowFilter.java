package feature.search.local.locator;

import jclient.TickerRow;

import trader.common.data.table.RowFilter;

/**
 * Accepts rows whose contract has the security type of the owner
 * and which have data
 */
class SecTypeRowFilter implements RowFilter {

	/**
	 * The owner supplies the contract whose security type rows must match.
	 */
	SecTypeRowFilter( final TickerRowLocator owner ) {
		this.owner = owner;
	}
	
	// Test if row is accepted
	public boolean accepts( final TickerRow tableRow ) {
		
		// Rows without contract details are rejected before the security type is read.
		if ( tableRow.getContractDetails() == null)
			return false;
		
		// Security type must match
		if ( tableRow.getContractDetails().getSecType() != TickerRowLocator.getContract(owner).getSecType() ) {
			return false;
		}
		// A matching row is accepted only if it also has data.
		return tableRow.getData() != null;
	}
	
	final TickerRowLocator owner;
}

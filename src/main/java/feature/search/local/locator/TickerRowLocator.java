package feature.search.local.locator;

import feature.search.SearchListener;

import jclient.ContractDetails;
import jclient.CustomTable;
import jclient.RowModel;
import jclient.TickerRow;

import jutils.Logger2;

/**
 * Locates a ticker row of the contract's security type: a row of that type with data, else an
 * active empty row that takes the contract, else a new row of it; the row is then selected.
 */
public class TickerRowLocator extends BaseLocator {

	public TickerRowLocator(final ContractDetails contract) {
		this.contract = contract;
	}

	public void execute(final SearchListener callback) {
		final RowModel ticker = getClient().getTickerRows();
		Logger2.runLater(new Runnable() {
			public void run() {
				TickerRow row = ticker.findRow(new SecTypeRowFilter(TickerRowLocator.this));
				if (row == null) {
					row = ticker.findRow(new ActiveRowFilter());
					if (row != null) {
						row.setContractDetails(contract);
						ticker.fireTableRowsUpdated(ticker.indexOf((Object) row), ticker.indexOf((Object) row));
					}
				}
				if (row == null) {
					row = new TickerRow(0, true, contract);
					ticker.add(row);
				}
				Logger2.runLater(new TickerRowTask(TickerRowLocator.this, row, ticker, callback));
			}
		});
	}

	/** Whether the ticker table has a row of the contract's security type with data. */
	public boolean hasRow() {
		return getClient().getTickerRows().findRow(new SecTypeRowFilter(this)) != null;
	}

	/** Selects the row in the ticker table and reports it located. */
	void locateRow(final SearchListener callback, final int index, final RowModel ticker) {
		CustomTable table = ticker.getTable();
		table.getRowSelector().selectRow(table, index);
		callback.onMessage(0);
	}

	static ContractDetails getContract(final TickerRowLocator owner) {
		return owner.contract;
	}

	private final ContractDetails contract;
}

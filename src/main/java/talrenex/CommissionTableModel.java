/*
 * Table model that splits a trade's quantity into allocation rows, one column per allocation
 * field. Rows come from the client's allocation store for the trade's code and quantity. A lone
 * unlocked row is prefilled with the trade's rounded weight and the static default names.
 * setValueAt checks quantity and price, merges a row away on zero, and splits off a new row when a
 * lower quantity leaves the total short. lockRows freezes all rows and clears the trade's flag.
 */
package talrenex;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import jclient.ClientSession;
import jutils.Logger2;

public class CommissionTableModel extends AbstractTableModel {
	/**
	 * Column names also serve as the field keys passed to AllocationRow.value.
	 */
	static final String TRADER_COLUMN = "Trader",
			CONTRA_TRADER_COLUMN = "Contra-Trader",
			CONTRA_COMPANY_COLUMN = "Contra-Company", GIVEUP_COLUMN = "Giveup",
			SECTOR_COLUMN = "Sector", QUANTITY_COLUMN = "Quantity",
			PRICE_COLUMN = "Price", NOTES_COLUMN = "Notes";

	static final String[] COLUMN_NAMES = { TRADER_COLUMN,
			CONTRA_TRADER_COLUMN, CONTRA_COMPANY_COLUMN, GIVEUP_COLUMN,
			SECTOR_COLUMN, QUANTITY_COLUMN, PRICE_COLUMN, NOTES_COLUMN };

	/**
	 * Preferred widths, matched by index with COLUMN_NAMES.
	 */
	static final int[] COLUMN_WIDTHS = { 80, 90, 110, 80, 60, 60, 60, 120 };

	ClientSession client;
	ArrayList rows;
	Contract2 query;
	PositionNode trade;
	boolean locked;

	/**
	 * Static defaults shared by every model, applied to a new lone row; giveup wins over
	 * defaultGiveup when it has text.
	 */
	public static String traderName,
			contraCompanyName, contraTraderName, sectorName,
				defaultGiveup,
						giveup;

	public CommissionTableModel(ClientSession client, PositionNode trade) {
		this.client = client;
		this.trade = trade;
		query = new Contract2(trade.getCode(), trade.getQuantity());
		rows = this.client.allocations.getRows(query);
		// Needs at least one row, since getRow(0) returns null when the list is empty.
		locked = getRow(0).locked;

		// Only a lone unlocked row is prefilled; split or locked allocations keep their stored
		// values.
		if (rows.size() != 1 || locked) {
			return;
		}

		AllocationRow row = getRow(0);

		row.quantity = String.valueOf(trade.getRoundedWeight());
		row.notes = trade.getNode().isCombinedOnly() ? "" : trade.getDisplayValue();

		applyDefaults(row);
	}

	private void applyDefaults(AllocationRow row) {
		if (row == null) {
			return;
		}

		if (Logger2.hasText(giveup)) {
			row.giveup = giveup;
		} else {
			row.giveup = defaultGiveup;
		}

		row.trader = traderName;
		row.contraTrader = contraTraderName;
		row.contraCompany = contraCompanyName;
		row.sector = sectorName;
	}

	public boolean isCellEditable(int row, int col) {
		return !locked;
	}

	/**
	 * Returns null for any index outside 0 to size-1 instead of throwing.
	 */
	AllocationRow getRow(int row) {
		return (row < 0) ? null
				: row < rows.size() ? (AllocationRow) rows.get(row) : null;
	}

	/**
	 * Adds a copy of the given row with newQuantity through the allocation store, then reports the
	 * last table row as inserted.
	 */
	public void splitRow(int row, int newQuantity) {
		AllocationRow oldRow = getRow(row++);

		if (oldRow == null) {
			return;
		}

		AllocationRow newRow = client.allocations.addRow(query);
		newRow.trader = oldRow.trader;
		newRow.contraCompany = oldRow.contraCompany;
		newRow.contraTrader = oldRow.contraTrader;
		newRow.giveup = oldRow.giveup;
		newRow.sector = oldRow.sector;
		newRow.price = oldRow.price;
		newRow.quantity = String.valueOf(newQuantity);
		newRow.notes = oldRow.notes;

		this.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/**
	 * Removes the row and adds its quantity to the row that is now last. Example: for rows 10, 20
	 * and 30, merging row 0 leaves 20 and 40. If the quantities can't be parsed, the last row
	 * keeps its value.
	 */
	public void mergeRow(int row) {
		AllocationRow row1 = getRow(row);
		if (row1 == null) {
			return;
		}
		this.rows.remove(row);

		AllocationRow row0 = getRow(this.rows.size() - 1);
		try {
			int q1 = Integer.parseInt(row1.quantity);
			row0.quantity = String.valueOf(Integer.parseInt(row0.quantity) + q1);
		} catch (Exception ex) {
			// do nothing
		}

		this.fireTableDataChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int col) {
		return COLUMN_NAMES[col];
	}

	public int getColumnWidth(int col) {
		return COLUMN_WIDTHS[col];
	}

	public Object getValueAt(int row, int col) {
		return getRow(row).value(COLUMN_NAMES[col], null);
	}

	/**
	 * Sums the row quantities. Parsing stops at the first bad value, which is logged, and the sum
	 * so far is returned; for example, 100, "x", 50 gives 100.
	 */
	public int getTotalQuantity() {
		int quantity = 0;
		int i = 0;

		try {
			for (; i < rows.size(); i++) {
				quantity += Integer.parseInt(getRow(i).quantity);
			}
		} catch (Exception ex) {
			Logger2.warn("Exception when parsing quantity: |"
					+ getRow(i).quantity + "|");
		}

		return quantity;
	}

	/**
	 * True only when the quantities add up to the trade's rounded weight and every row reports
	 * itself complete.
	 */
	public boolean isFullyAllocated() {
		boolean completed = trade.getRoundedWeight() == getTotalQuantity();

		if (!completed) {
			return false;
		}

		for (int i = 0; i < rows.size(); i++) {
			boolean complete = getRow(i).isComplete();

			if (!complete) {
				return false;
			}
		}

		return true;
	}

	/**
	 * When lowering a row would drop the total below the trade's rounded weight, splits off a new
	 * row holding the shortfall. Example: weight 100, total 100, delta -30: old is 70, so a row of
	 * 30 is added.
	 */
	private void adjustQuantity(int row, int delta) {
		int total = getTotalQuantity();

		if (total + delta < trade.getRoundedWeight()) {
			int old = total + delta;
			total = trade.getRoundedWeight();

			splitRow(row, total - old);
		}
	}

	void lockRows() {
		locked = true;

		for (int i = 0; i < rows.size(); i++) {
			getRow(i).locked = true;
		}

		if (trade == null) {
			return;
		}

		trade.setFlagged(false);
	}

	/**
	 * Quantity must be a non-negative integer and price must parse as a number; a rejected value
	 * shows an error and changes nothing. The new value is stored only after any split has run.
	 */
	public void setValueAt(Object value, int row, int col) {
		String modifiedValue = (value == null) ? "" : value.toString();

		AllocationRow model = getRow(row);

		if (QUANTITY_COLUMN.equals(COLUMN_NAMES[col])) {
			try {
				int newQuantity = Integer.parseInt(modifiedValue);

				if (newQuantity < 0) {
					Logger2.showError(null, "Invalid quantiy: " + modifiedValue);
					return;
				}

				// a zero quantity removes the row when there are others
				if (rows.size() > 1 && newQuantity == 0) {
					mergeRow(row);
					return;
				}

				int oldQuantity = Integer.parseInt(model.quantity);

				int delta = newQuantity - oldQuantity;

				// Only decreases cause a split; increases are stored with no rebalancing.
				if (delta < 0) {
					adjustQuantity(row, delta);
				}
			} catch (Exception ex) {
				Logger2.showError(null, "Invalid quantiy: "
						+ modifiedValue);
				return;
			}
		} else if (PRICE_COLUMN.equals(COLUMN_NAMES[col])) {
			try {
				Double.parseDouble(modifiedValue);
			} catch (Exception ex) {
				Logger2.showError(null, "Invalid price: " + modifiedValue);
				return;
			}
		}

		model.value(COLUMN_NAMES[col], modifiedValue);
	}

	/**
	 * Right-aligns quantity and price cells and left-aligns the rest; comp must be a JLabel.
	 */
	void configureRenderer(int row, int col, Component comp) {
		if (QUANTITY_COLUMN.equals(COLUMN_NAMES[col])
				|| PRICE_COLUMN.equals(COLUMN_NAMES[col])) {
			((JLabel) comp).setHorizontalAlignment(SwingConstants.RIGHT);
		} else {
			((JLabel) comp).setHorizontalAlignment(SwingConstants.LEFT);
		}
	}
}

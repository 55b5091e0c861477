/*
 * Adapts a Layout to a Swing table model. Column count, names, tool tips, cells and mouse events
 * are all delegated to a ColumnFactory, after a view index has been mapped to a model index by
 * toModelIndex. The model also holds an optional DataView and a SortState, and it can resort
 * through that sort state. While a cell renders, it applies any custom font, then the factory's
 * component preparation, then the base rendering, then cell highlighting. Once initialize() has
 * run, a layout replacement is wrapped in beginLayoutChange/endLayoutChange.
 */
package jtable.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

import jclient.CellHighlighter;
import jclient.ClientSession;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.sort.SortState;
import jcolumn.sort.SortableColumn;
import jcolumn.sort.SortableModel;
import jcolumn.sort.TableSortState;

import jsetting.UISettings;

import jtable.basic.Hub;
import jtable.basic.IColumn;
import jtable.row.RowBase;

import jutils.ColorUtils;

import trader.common.data.table.DataView;

public class TableLayoutModel extends RowBase implements LayoutProvider,
		SortableModel {
	/**
	 * A background whose brightness is at or above this value counts as light, so contrastColor
	 * darkens it; anything below is lightened.
	 */
	private static final int BRIGHTNESS_THRESHOLD = 200;

	private Layout layout;
	private ColumnFactory columnProvider;
	private DataView dataView;
	private SortState sortState;

	@Override
	public Layout getLayout() {
		return layout;
	}

	public ColumnFactory getColumnProvider() {
		return columnProvider;
	}

	public DataView getDataView() {
		return dataView;
	}

	public boolean isLayoutValid() {
		return layout.isValid();
	}

	protected void setDataView(final DataView dataView) {
		this.dataView = dataView;
	}

	/**
	 * The constructor assigns the layout directly and then calls initialize(), so change
	 * notifications are only sent for replacements made after initialization.
	 */
	public void replaceLayout(final Layout layout) {
		if (isInitialized()) {
			beginLayoutChange();

			this.layout = layout;

			endLayoutChange();
		} else {
			this.layout = layout;
		}
	}

	public void setColumnProvider(final ColumnFactory p) {
		columnProvider = p;
	}

	public TableLayoutModel(final Layout layout, final ColumnFactory p) {
		this(layout, p, null, false);
	}

	public TableLayoutModel(final Layout layout, final ColumnFactory p,
			final boolean singleRowMode) {
		this(layout, p, null, singleRowMode);
	}

	public TableLayoutModel(final Layout layout, final ColumnFactory p,
			final DataView dataView) {
		this(layout, p, dataView, false);
	}

	/**
	 * Every other constructor ends here, passing a null DataView and/or false for singleRowMode;
	 * initialize() runs only after all three fields are set.
	 */
	public TableLayoutModel(final Layout layout, final ColumnFactory p,
			final DataView dataView, final boolean singleRowMode) {
		super(singleRowMode);

		this.layout = layout;
		columnProvider = p;
		this.dataView = dataView;

		initialize();
	}

	@Override
	public int getColumnCount() {
		return columnProvider.getColumnCount(layout);
	}

	@Override
	public final IColumn getColumnAt(final int col, final int row) {
		// toModelIndex is the identity here, so a view column is passed to the factory unchanged
		// unless a subclass remaps it.
		final int logicalColumn = toModelIndex(col);
		return columnProvider.getColumn(this, logicalColumn, row);
	}

	@Override
	public String getColumnName(final int col) {
		final int logicalColumn = toModelIndex(col);
		return columnProvider.getColumnName(this, logicalColumn);
	}

	@Override
	public String getColumnToolTip(final int col) {
		final int logicalColumn = toModelIndex(col);
		return columnProvider
				.getToolTip(this, logicalColumn);
	}

	@Override
	public void dispatchMouseEvent(final Hub helper,
			final MouseEvent event, final int col) {
		final int logicalCol = toModelIndex(col);
		columnProvider.handleMouseEvent(helper, this, event, logicalCol);
	}

	/**
	 * Row -1 is passed as the row, and the result is cast to Column, so the factory must return a
	 * Column here; a column with id 7 yields "column_id__7".
	 */
	public final String getColumnIdentifier(final int modelIdx) {
		final Column column = (Column) getColumnAt(modelIdx, -1);
		return "column_id__" + column.getId();
	}

	@Override
	public void prepareRenderer(final JTable table, final Component component,
			final int row, final int column, final boolean isSelected,
			final boolean hasFocus) {
		boolean handled = false;

		// The highlighter state starts disabled for every cell; only steps later in this method
		// can turn it back on before the check at the end.
		CellHighlighter.STATE.setEnabled(false);

		final Column dataColumn = (Column) getColumnAt(column, row);
		// A null column counts as having no custom font, so the component keeps the font it was
		// given.
		handled = dataColumn != null ? dataColumn.hasCustomFont() : false;

		if (handled) {
			Font font;
			// The model's custom font wins, with the default font as the fallback, so a column
			// that asks for a custom font always gets a non-default choice when one is set.
			if (getCustomFont() == null) {
				font = getDefaultFont();
			} else {
				font = getCustomFont();
			}
			component.setFont(font);
		}

		// The factory prepares the component before the base renderer and highlighting run, so
		// those later steps can override what it set.
		columnProvider.prepareComponent(this, component, row, column, isSelected, hasFocus);

		super.prepareRenderer(table, component, row, column, isSelected,
				hasFocus);
		// The flag is reused for the highlight result; when no highlight applies, the method
		// returns and CellHighlighter.apply is skipped.
		handled = highlightCell(component, row, column, isSelected);

		if (!handled) {
			return;
		}

		final boolean brWasEnabled = CellHighlighter.STATE.isEnabled();
		if (brWasEnabled) {
			CellHighlighter.apply(component);
		}
	}

	/**
	 * For example, a background with brightness 230 is at least 200, so it is darkened with the
	 * second argument false; one with brightness 120 is lightened instead.
	 */
	public Color contrastColor(final Color bgColor) {
		final UISettings settings = ClientSession.getInstance().getSettings().getUISettings();

		Color result;
		if (ColorUtils.getBrightness(bgColor) >= BRIGHTNESS_THRESHOLD) {
			result = settings.darken(bgColor, false);
		} else {
			result = settings.lighten(bgColor);
		}

		return result;
	}

	@Override
	public int getColumnIndex(final String columnName) {
		return columnProvider.getColumnIndex(this, columnName);
	}

	/**
	 * Every row is scanned and null rows are skipped; the session is marked modified if any row is
	 * dirty, and nothing is ever cleared here.
	 */
	public void updateDirtyFlag() {
		boolean hasDirtyRows = false;
		for (int i = 0; i < getRowCount(); ++i) {
			final TableRow tableRow = getRowAt(i);
			if (tableRow == null) {
				continue;
			}
			if (tableRow.isDirty()) {
				hasDirtyRows = true;
			}
		}

		if (hasDirtyRows) {
			ClientSession.getInstance().markModified();
		}
	}

	public SortState getSortState() {
		return sortState;
	}

	/**
	 * The previous sort state is released only when a different instance replaces it, and passing
	 * null releases it too; setting the same instance again keeps it.
	 */
	public void setSortState(final SortState sortState) {
		if (this.sortState != null && this.sortState != sortState) {
			this.sortState.release();
		}

		this.sortState = sortState;
	}

	public SortableColumn getSortableColumn(final int column) {
		final Column dataColumn;
		// A layout-based factory counts only visible columns, so the index refers to the visible
		// column; any other factory indexes all columns of the layout.
		if (columnProvider == ColumnFactory.LAYOUT_BASED) {
			dataColumn = getLayout().getVisibleColumn(column);
		} else {
			dataColumn = getLayout().getColumn(column);
		}
		final SortableColumn result;
		// A null or non-sortable column maps to the UNSORTABLE sentinel, so the result is never
		// null and isColumnSortable can compare by identity.
		if (dataColumn instanceof SortableColumn) {
			result = (SortableColumn) dataColumn;
		} else {
			result = SortableColumn.UNSORTABLE;
		}

		return result;
	}

	public boolean isColumnSortable(final int column) {
		return getSortableColumn(column) != SortableColumn.UNSORTABLE;
	}

	public void refreshSort() {
		// A resort happens only for a TableSortState; a null state or another kind leaves the rows
		// as they are.
		if (!(sortState instanceof TableSortState)) {
			return;
		}

		((TableSortState) sortState).resort();
	}

	/**
	 * The default mapping is one to one; each column lookup above goes through this hook.
	 */
	protected int toModelIndex(final int viewIndex) {
		return viewIndex;
	}
}

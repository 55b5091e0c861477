/*
 * An abstract column list for a table layout. It keeps a registry of Hub listeners, helpers for
 * visibility and order, and getSize/getElementAt accessors, while the list-data listener methods
 * accept calls but do nothing. notifyListeners sends each registered Hub a freshly built list of
 * the visible columns. Columns are found by id through findColumn, which accepts only elements
 * that are DebugFlags. Subclasses supply getLayoutPackage.
 */
package jtable.row;

import java.util.HashSet;
import java.util.Iterator;

import javax.swing.event.ListDataListener;

import jcolumn.ColumnContainer;
import jcolumn.DebugFlags;

import talrenex.TableSettings;

import jtable.basic.ColumnList;
import jtable.basic.Hub;
import jtable.basic.IColumn;

import jutils.Logger2;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public abstract class JtsTableLayout extends ColumnList implements
		ColumnContainer, Cloneable, DontObfuscate, ListOfXmlables,
		TableSettings {
	/**
	 * The set is created on the first addListener call; because it is a set, adding a Hub twice
	 * registers it once, and the order of notification is not fixed.
	 */
	private HashSet m_set;

	public ColumnList getVisibleColumns() {
		final ColumnList result = new ColumnList();
		for (int i = 0; i < size(); i++) {
			final IColumn column = getColumn(i);
			if (column.isVisible()) {
				result.add(column);
			}
		}
		return result;
	}

	public void addListener(final Hub listener) {
		if (m_set == null) {
			m_set = new HashSet();
		}

		m_set.add(listener);
	}

	public void removeListener(final Hub listener) {
		if (m_set == null) {
			return;
		}

		m_set.remove(listener);
	}

	public void notifyListeners() {
		if (m_set == null) {
			return;
		}
		// The visible-column list is built once and the same list is passed to every handler.
		final ColumnList columns = getVisibleColumns();

		for (final Iterator itor = m_set.iterator(); itor.hasNext();) {
			final Hub handler = (Hub) itor.next();
			handler.columnsChanged(columns);
		}
	}

	final public Class getElementClass() {
		return null;
	}

	/** The package of the columns, by which a saved layout names their classes. */
	public abstract String getLayoutPackage();

	public String getElementPackage() {
		return getLayoutPackage();
	}

	public Object getDefaultValue() {
		return null;
	}

	/**
	 * Only the column's flag is flipped; no listener is notified here, so callers such as the
	 * view's column menu fire the change themselves.
	 */
	public void toggleColumn(final int pos) {
		final IColumn column = getColumn(pos);
		final boolean newState = !column.isVisible();
		column.setVisible(newState);
	}

	/**
	 * The column swaps places with the previous one, so index 2 in [A, B, C] gives [A, C, B];
	 * index 0 leaves the list unchanged and returns false.
	 */
	public boolean moveColumnUp(final int i) {
		if (i != 0) {
			final IColumn column = (IColumn) remove(i);
			add(i - 1, column);
			return true;
		}
		return false;
	}

	/**
	 * The last column cannot move down; for that index the method returns false and leaves the
	 * list unchanged.
	 */
	public boolean moveColumnDown(final int i) {
		if (i != size() - 1) {
			final Object column = remove(i);
			add(i + 1, (IColumn) column);
			return true;
		}
		return false;
	}

	public int getSize() {
		return size();
	}

	public Object getElementAt(final int index) {
		return get(index);
	}

	public void addListDataListener(final ListDataListener l) {
		// do nothing
	}

	public void removeListDataListener(final ListDataListener l) {
		// do nothing
	}

	public void setColumnVisible(final IColumn column, final boolean isVisible) {
		column.setVisible(isVisible);
	}

	/**
	 * The argument is a column id, not a position; the method returns true only when a column with
	 * that id exists and its visibility actually changed.
	 */
	public boolean updateColumnVisible(final int column, final boolean visible) {
		final IColumn columnBase = findColumn(column, this);
		if ((columnBase != null) && (visible != columnBase.isVisible())) {
			columnBase.setVisible(visible);
			return true;
		}
		return false;
	}

	public boolean isColumnVisible(final int column) {
		final IColumn columnBase = findColumn(column, this);
		if (columnBase == null) {
			return false;
		}
		return columnBase.isVisible();
	}

	/**
	 * The lookup is a linear scan by getId, in which the first match wins; elements that are not
	 * DebugFlags are logged and skipped, and null is returned when no id matches.
	 */
	protected static IColumn findColumn(final int column,
			final JtsTableLayout source) {
		IColumn columnBase = null;

		for (final Iterator itor = source.iterator(); itor.hasNext();) {
			final Object object = itor.next();
			if (!(object instanceof DebugFlags)) {
				Logger2.warning("Unexpected column type");
				continue;
			}
			final IColumn sourceColumn = (IColumn) object;
			if (((DebugFlags) sourceColumn).getId() != column) {
				continue;
			}
			columnBase = sourceColumn;
			break;
		}
		return columnBase;
	}
}

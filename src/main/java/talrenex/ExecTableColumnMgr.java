/*
 * Holds the execution table's column collection and a change notifier, and links columns that have
 * selector items to the session's selector manager. initWithColumns runs its setup once, guarded
 * by the notifier being null. It creates the notifier, substitutes an empty collection if none was
 * given, initialises the collection, registers selector listeners and registers a column listener
 * with the session. notifyListeners, addListener and removeListener use the notifier, so
 * initWithColumns must have run first. setColumns swaps in a new collection, rebuilds its visible
 * columns and tells observers.
 */
package talrenex;

import java.util.Observer;

import feature.selector.SelectorItem;

import jclient.ChangeNotifier;
import jclient.ClientSession;

import jutils.Logger2;
import jutils.ColumnListener;

import mivalia.DontObfuscate;

public class ExecTableColumnMgr implements DontObfuscate {

	private ExecTableColumnCollection m_columns;
	/**
	 * Transient and created only in initWithColumns; it is null until then.
	 */
	private transient ChangeNotifier notifier;

    public ExecTableColumnCollection getColumns()
    {
        return m_columns;
    }

	private final transient ColumnListener columnListener = new ColumnMgrUpdateListener(this);

	private ExecTableColumnMgr() {
	}

	public ExecTableColumnMgr(final ExecTableColumnCollection columns) {
		m_columns = columns;
		registerColumnListeners();
	}

	public void setColumns(final ExecTableColumnCollection newColumns) {
		ExecTableColumnCollection c = m_columns;
		// Passing the current collection does nothing: there is no rebuild and no notification.
		if (c == newColumns)
			return;
		m_columns = newColumns;
		registerColumnListeners();
		c = m_columns;
		c.rebuildVisibleColumns();
		notifyListeners();
	}

	public void notifyListeners() {
		notifier.notifyObservers();
	}

	public void addListener(Observer listener) {
		notifier.addObserver(listener);
	}

	public void removeListener(Observer listener) {
		notifier.deleteObserver(listener);
	}

	public void initDefault(final int edition) {
		initWithColumns(edition, ExecTableColumnCollection.allColumns);
	}

	public void initWithColumns(final int edition, final ColumnDef[] columns) {
		if (notifier == null) {
			notifier = new ChangeNotifier();

			if (m_columns == null) {
				Logger2.log("columns are null");
				m_columns = new ExecTableColumnCollection();
			}

			// The false argument is passed straight to the collection's init.
			m_columns.init(edition, columns, false);
			registerColumnListeners();
			ClientSession.getInstance().register(columnListener);
		}
	}

	private void registerColumnListeners() {
		final SelectorItem[] selectorItem = getColumns().getSelectedItems();
		if (selectorItem != null) {
			// Each call adds one new SelectorChangeHandler per selector item.
			for (int i = 0; i < selectorItem.length; ++i) {
				ClientSession.getInstance().getSelectorManager().addListener(selectorItem[i],
						new SelectorChangeHandler(this, this, selectorItem[i]));
			}
		}
	}

	static ExecTableColumnCollection columnsOf(final ExecTableColumnMgr mgr) {
		return mgr.m_columns;
	}
}

/*
 * A JTable bound to a TableLayoutModel that keeps a Layout and the Swing column model in step in
 * both directions. applyLayout moves the view's attachment from the old layout to the new one,
 * hands the layout to the model, and rebuilds the columns through refreshLayout; any observer
 * notification that reaches update() rebuilds them again. User actions flow back into the layout:
 * the header popup toggles visibility, and resizing or dragging columns copies widths and order
 * into it, each followed by fireLayoutChanged. The constructor subscribes to session layout events
 * and registers selection, model and model-observer hooks; dispose removes the observer, the
 * subscription and the layout attachment, and releases the menu binding.
 */
package jtable.layout;

import feature.blotter.MenuItems;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jclient.ClientSession;
import jclient.LayoutHost;

import jcolumn.Layout;

import jhotkey.selection.ContractAction;

import jtable.basic.ModelObserver;
import jtable.basic.RiskCalculator;
import jtable.row.LayoutTable;

import jutils.UIColors;
import jutils.thread.RefreshTimer;

import trader.common.data.table.MenuBinding;
import trader.common.data.table.Portfolio;

public class TableLayoutView extends LayoutTable implements Observer,
		Portfolio, LayoutHost {
	/**
	 * Package helpers reach this helper through getLayoutHelper; it is also passed to the layout
	 * whenever a column model is built.
	 */
	private TableHelper layoutHelper = new TableHelper(this);

	protected final ClientSession environment;

	/**
	 * This is the layout the view is attached to; applyLayout keeps it the same as the model's
	 * layout, and dispose clears it.
	 */
	private Layout layout;
	private MenuBinding menuBinding = null;

	/**
	 * Package helpers reach this timer only through getRefreshTimer.
	 */
	private final RefreshTimer refreshTimer = RefreshTimer.create(250, new RefreshTask(this));
	private final LayoutTracker layoutTracker = new LayoutTracker();

	public void setMenuBinding(final MenuBinding menuBinding) {
		this.menuBinding = menuBinding;
	}

	public TableLayoutModel getLayoutModel() {
		return (TableLayoutModel) getModel();
	}

	public Layout getTableLayout() {
		return getLayoutModel().getLayout();
	}

	public Layout getActiveLayout() {
		return getTableLayout();
	}

	final public Layout getCurrentLayout() {
		return getTableLayout();
	}

	public JComponent asComponent() {
		return this;
	}

	public TableLayoutView(final TableLayoutModel tableModel) {
		this(tableModel, null);
	}

	public TableLayoutView(final TableLayoutModel tableModel,
			final TableColumnModel columnModel) {
		// The layout field is still null here, so the first applyLayout detaches nothing.
		super(tableModel, columnModel);

		this.environment = ClientSession.getInstance();

		applyLayout(tableModel.getLayout());

		this.environment.getLayoutEvents().subscribe(this);

		final ListSelectionModel selectionModel = getSelectionModel();
		selectionModel.addListSelectionListener(new SelectionHandler(this));

		final TableModel model = getModel();
		model.addTableModelListener(new ModelChangeHandler(this));

		getLayoutModel().setModelObserver(layoutTracker);

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Swing platforms differ in whether the press or the release reports the popup trigger, so
		// both events share the same check.
		getTableHeader().addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(final java.awt.event.MouseEvent e) {
				mouseReleased(e);
			}

			@Override
			public void mouseReleased(final java.awt.event.MouseEvent e) {
				if (e.isPopupTrigger()) {
					createColumnMenu().show(getTableHeader(), e.getX(), e.getY());
				}
			}
		});
	}

	/** A check item for each column of the layout; unchecking one hides it, checking shows it. */
	public javax.swing.JPopupMenu createColumnMenu() {
		final javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
		final Layout tableLayout = getTableLayout();
		for (int i = 0; i < tableLayout.size(); i++) {
			final int index = i;
			final JMenuItem item = new javax.swing.JCheckBoxMenuItem(tableLayout.getColumn(i).getHeaderText(),
					tableLayout.getColumn(i).isVisible());
			// Each item captures its own column position; toggling changes visibility in the
			// layout and then fires a change so that anything listening to the layout can react.
			item.addActionListener(e -> {
				tableLayout.toggleColumn(index);
				tableLayout.fireLayoutChanged();
			});
			menu.add(item);
		}
		return menu;
	}

	public final void applyLayout(final Layout layout) {
		// The layout must not be null, because it is attached at the end; the detach is skipped
		// only for the first call.
		Layout oldLayout = this.layout;
		if (this.layout != null) {
			this.layout.detach(this);
		}
		this.layout = layout;

		getLayoutModel().replaceLayout(layout);
		refreshLayout();

		// From here on, oldLayout holds the new layout, and the view attaches to it only after the
		// model and the columns have been updated.
		oldLayout = this.layout;
		oldLayout.attach(this);
	}

	/**
	 * Every notification rebuilds the columns, whatever the observable or argument is.
	 */
	public final void update(final Observable observable,
			final Object extraParam) {
		refreshLayout();
	}

	/**
	 * The created item is bound with enableWhenLubed false.
	 */
	public void bindHotkey(final String bindingName,
			final String defaultKeyStroke, final ContractAction action) {
		final JMenuItem menuItem = MenuItems.create(bindingName,
				defaultKeyStroke);
		bindMenuItem(menuItem, action);
	}

	/**
	 * Each call replaces the stored binding; only the latest one is released in dispose.
	 */
	public void bindMenuItem(final JMenuItem menuItem,
			final ContractAction action, final boolean enableWhenLubed) {
		menuBinding = new MenuBinding(this, menuItem, action,
				enableWhenLubed);
	}

	public void bindMenuItem(final JMenuItem menuItem,
			final ContractAction action) {
		bindMenuItem(menuItem, action, false);
	}

	public void refreshLayout() {
		// The tracker is told about the layout even when it is null, before the early return.
		layoutTracker.track(layout);
		if (layout == null) {
			return;
		}

		// A layout with horizontal scrolling keeps fixed widths (AUTO_RESIZE_OFF); otherwise all
		// columns share the table width.
		final boolean autoReset = layout.isHorizontalScroll() ? false : true;
		setAutoResizeMode(autoReset ? JTable.AUTO_RESIZE_ALL_COLUMNS
				: JTable.AUTO_RESIZE_OFF);

		// make sure we don't lose the spacing
		final Dimension intercellSpacing = getIntercellSpacing();

		final TableLayoutModel model = getLayoutModel();
		// A fresh column model is built from the layout on every refresh, which replaces any
		// column order and widths the view held before.
		final TableColumnModel columnModel = layout.createColumnModel(environment,
				layoutHelper, model.getColumnProvider());
		setColumnModel(columnModel);

		// restore
		setIntercellSpacing(intercellSpacing);

		// set the grid color
		final Color gridColor = layout.getGridColor();
		setGridColor(gridColor);

		final Runnable r = new LayoutRefresher(this, model);
		// The remaining refresh work is queued on the event thread, so it runs after the current
		// event has finished.
		SwingUtilities.invokeLater(r);
	}

	public void setFonts(final Font font, final Font headerFont) {
		setFont(font);
		getLayoutModel().setHeaderFont(headerFont);
	}

	@Override
	public void setGridHighlight(final boolean showGrid) {
		// With the highlight off, the grid color goes back to the layout's own grid color.
		final Color gridColor = showGrid ? UIColors.GRID_HIGHLIGHT
				: getLayoutModel().getLayout().getGridColor();
		setGridColor(gridColor);

		// The grid stays visible if it is asked for here or if RiskCalculator already reports it
		// visible, so passing false never hides an already visible grid.
		RiskCalculator.setGridVisible(this,
				showGrid || RiskCalculator.isGridVisible() ? true
						: false);
	}

	@Override
	public void onColumnResized() {
		// Widths are copied by model index, which stays the layout's index after a column drag.
		// A single change event follows all the copies.
		for (int i = 0; i < columnModel.getColumnCount(); ++i) {
			final TableColumn column = columnModel.getColumn(i);
			// For example, a view column at position 0 with model index 3 and width 80 sets the
			// width of layout column 3 to 80.
			getTableLayout().setColumnWidth(column.getModelIndex(), column.getWidth());
		}

		getTableLayout().fireLayoutChanged();
	}

	/** The layout takes the visible columns in the order the view shows them now. */
	@Override
	public void onColumnsMoved() {
		// For example, with layout [A, B hidden, C, D] and the view showing [D, A, C], the visible
		// places are [0, 2, 3], so the layout becomes [D, B, A, C] and hidden B keeps its slot.
		final Layout tableLayout = getTableLayout();
		final java.util.List<Integer> places = new java.util.ArrayList<Integer>();
		for (int i = 0; i < tableLayout.size(); i++) {
			if (tableLayout.getColumn(i).isVisible()) {
				places.add(i);
			}
		}
		final Object[] shown = new Object[columnModel.getColumnCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = columnModel.getColumn(i).getIdentifier();
		}
		// The loop stops at the shorter of the two lists, so any extra entries on either side are
		// ignored.
		for (int i = 0; i < shown.length && i < places.size(); i++) {
			tableLayout.set(places.get(i), shown[i]);
		}
		tableLayout.fireLayoutChanged();
	}

	public void cancelEditing() {
		if (!isEditing()) {
			return;
		}

		final TableCellEditor editor = getCellEditor();
		if (editor == null) {
			return;
		}

		// The editor is first asked to stop, which keeps the edited value; the edit is cancelled
		// only when the editor refuses to stop.
		if (getCellEditor().stopCellEditing()) {
			return;
		}

		getCellEditor().cancelCellEditing();
	}

	@Override
	public void dispose() {
		// Listeners and attachments are removed before super.dispose(), which runs last.
		getLayoutModel().setModelObserver((ModelObserver) null);

		layoutTracker.clear();
		ClientSession.getInstance().getLayoutEvents().unsubscribe(this);

		if (layout != null) {
			layout.detach(this);
			layout = null;
		}

		if (menuBinding != null) {
			menuBinding.release();
		}

		super.dispose();
	}

	// accessors for the helper classes of this package
	static TableHelper getLayoutHelper(final TableLayoutView view) {
		return view.layoutHelper;
	}

	static RefreshTimer getRefreshTimer(final TableLayoutView view) {
		return view.refreshTimer;
	}

}

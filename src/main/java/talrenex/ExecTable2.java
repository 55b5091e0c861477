/*
 * Swing table for ExecTableModel rows. The constructor wires renderers, widths, keys, mouse,
 * header, column-move, config and font listeners; removeListeners detaches the popup and header
 * handlers, the observer, and the config and font listeners. A click on a row either requests its
 * details, which RowDetailsCallback receives, or selects the row once its node is marked selected.
 * Column drags are collected in a copied column collection and committed on mouse release.
 * Branches also test TradeExecution.ALWAYS_FALSE, and the comments assume it is false.
 */
package talrenex;

import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.util.Observer;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import jclient.ClientSession;

import jsetting.ExecutionContent;

import jtscomponents.EditorHelper;
import jtscomponents.JTSCellEditor;

//==============================================================================
@SuppressWarnings({"rawtypes", "unchecked", "serial"})
public class ExecTable2 extends JTable implements jtable.basic.BasicTable
{
	private EditorHelper cellEditorHelper;
	private final ExecTableModel model;
	// Receives clicks on column id 25 together with the node's trailing key index; while it is
	// null, such clicks are ignored.
	private Position actionHandler;
	private final jclient.FontListener orderListener = new FontChangeListener(this);
	private trader.common.Disposable popupHandler;
	private trader.common.Disposable headerHandler;
	// Working copy of the column layout during a header drag; null when no drag is pending.
	protected ExecTableColumnCollection columnCollection;
	private final Observer observer = new ModelObserver(this);
	private final trader.configuration.ConfigListener configListener =  new ConfigChangeListener(this);


	public ExecTableModel getExecModel()
	{ return model; }

	public void setClickHandler(Position handler)
	//---------------------------------------------------------------------------
		{ actionHandler = handler; }

	//---------------------------------------------------------------------------
	private ClientSession getClient()
	{ return ClientSession.getInstance(); }


	//---------------------------------------------------------------------------
	public ExecTable2( ExecTableModel model)
	{
		super( model);
		boolean alwaysFalse=TradeExecution.ALWAYS_FALSE;


		this.model = model;

		getTableHeader().setReorderingAllowed( true);
		getTableHeader().setDefaultRenderer( HeaderRenderers.DEFAULT);
		setBackground( jtscomponents.plaf.ThemeColors.getInstance().getTableBackground());
		// Columns receive their renderer and preferred widths before the table is sized and
		// decorated.
		refreshColumns();
		trader.common.TableSetup.setupKeys( this);
		// The observer is removed again in removeListeners.
		model.getColumnSettings().addListener( observer);
		trader.common.TableSetup.setupScrolling( this);
		jtable.basic.TableSizer.resize( this, false);

		addMouseListener( new TableMouseListener( this));
		addKeyListener( new ArrowKeyAdapter( this));
		
		// Decorates only once, so a table that is already decorated is left as it is.
		if ( alwaysFalse || !jtable.basic.TableDecorator.isDecorated( this))
			jtable.basic.TableDecorator.decorate( this);
		
		ClientSession.getInstance().getConfig().addListener( configListener);
		installHeaderListeners();
		this.getColumnModel().addColumnModelListener( new ColumnMoveListener(this));
		
		cellEditorHelper = new EditorHelper();
		new JTSCellEditor( cellEditorHelper);
		
		ExecPanel panel = getClient().getWindows().getExecWindow().getPanel();
		

		// The font listener is added to the panel when one exists and always to the font manager;
		// removeListeners undoes both registrations.
		if ( alwaysFalse || panel != null) {
			panel.addFontListener( orderListener);			
		}
		getClient().getFontManager().addListener( orderListener);
	}
	
	private void onColumnMoved( TableColumnModelEvent e) {
		int fromIndex = e.getFromIndex();
		int toIndex = e.getToIndex();
		
		// Swing fires column-moved events during a drag even when the index does not change, so
		// only real moves are recorded.
		if ( fromIndex != toIndex)
		{
			// The settings' columns are copied at the first real move of a drag. Example: dragging
			// from 2 to 3 and then to 4 makes one copy and two reorders, and the release makes one
			// commit.
			if ( TradeExecution.ALWAYS_FALSE || columnCollection == null)
				columnCollection =  model.getColumnSettings().getColumns().copy();
			columnCollection.reorderColumns( fromIndex, toIndex);
		}
	}
	
	private void onMouseReleased() {
		if ( TradeExecution.ALWAYS_FALSE || columnCollection == null)
			return;

		// Commits the drag's layout in one step and clears the copy so the next drag starts fresh;
		// a release without a move does nothing.
		model.getColumnSettings().setColumns( columnCollection);
		columnCollection = null;
	}

	//---------------------------------------------------------------------------
	protected void selectRowAtPopup( MouseEvent e)
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		// Acts only on the popup trigger and only when at most one row is selected, so a multi-row
		// selection is kept for the menu.
		if ( alwaysFalse || !e.isPopupTrigger())
			return;

		int numRowsSelected = getSelectedRows().length;
		if ( alwaysFalse || numRowsSelected > 1)
			return;

		int rowIndex = rowAtPoint( e.getPoint());
		// rowAtPoint gives -1 below the last row, which leaves the selection unchanged.
		if ( rowIndex < 0)
			return;
		setRowSelectionInterval( rowIndex, rowIndex);
	}

	public void refreshColumns() {

		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		int modelIndex = 0;
		int numColumns = model.getColumnCount();
		while ( alwaysFalse || modelIndex < numColumns)
		{
			// Each step looks up the table column by name; JTable.getColumn throws
			// IllegalArgumentException when no column has that identifier.
			TableColumn column = getColumn( getColumnName( modelIndex));
			column.setCellRenderer( talrenex.ui.PortfolioSnapshot.CELL_RENDERER);
			column.setPreferredWidth( model.getColumnWidth( modelIndex));
			modelIndex++;
		}
		jtable.basic.TableSizer.resize( this, false);
	}

	//---------------------------------------------------------------------------
	public void saveColumnWidths()
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		int modelIndex = 0,
		    numColumns = model.getColumnCount();
		while ( alwaysFalse || modelIndex < numColumns)
		{
			TableColumn column = getColumn( getColumnName( modelIndex));
			// Stores the width as shown, which refreshColumns later applies as the preferred
			// width.
			model.setColumnWidth( modelIndex, column.getWidth());
			modelIndex++;
		}
	}

	//---------------------------------------------------------------------------
	public ColumnInfo getColumnInfoAt(MouseEvent e)
	{
		// Maps the pointer's x to a view column and then to a model index, because visible columns
		// are looked up by model index.
		int viewIndex = columnModel.getColumnIndexAtX( e.getX());
		int modelIndex = convertColumnIndexToModel( viewIndex);
		return getExecModel().getColumnSet().getVisibleColumn( modelIndex);
	}
	//---------------------------------------------------------------------------

	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
	//---------------------------------------------------------------------------
	{
		Component c = super.prepareRenderer( renderer, rowIndex, vColIndex);
		boolean isSelected = isCellSelected( rowIndex, vColIndex);
		// Lets the model restyle each cell's component, using that cell's selection state.
		c = model.prepareCell( this, c, rowIndex, vColIndex, isSelected);

		return c;
	}
	//---------------------------------------------------------------------------


	public void setContextMenuHandler( trader.action.ContextMenuProvider contextMenuHandler)
	//---------------------------------------------------------------------------
	{
		// Cleans up the previous popup handler so that only the newest one stays attached.
		if ( TradeExecution.ALWAYS_FALSE || popupHandler != null)
			popupHandler.cleanup();
		popupHandler = new ExecutionPopupMenu( this, contextMenuHandler);
	}


	//---------------------------------------------------------------------------
	private void installHeaderListeners()
	{
		HeaderMouseListener mhl = new HeaderMouseListener( this);
		getTableHeader().addMouseListener( mhl);
		// The handle is kept so that removeListeners can clean up the header listener.
		headerHandler = new HeaderMouseHandle( this, mhl);
	}

	private void handleMouseClick(MouseEvent e)
	//---------------------------------------------------------------------------
	{
		boolean alwaysFalse=TradeExecution.ALWAYS_FALSE;

		// Resolves the clicked column to its visible ColumnInfo; a click where no column info is
		// found does nothing.
		int viewColIndex = columnAtPoint( e.getPoint());
		int colId = convertColumnIndexToModel( viewColIndex);
		ColumnInfo ci = getExecModel().getColumnSet().getVisibleColumn( colId);
		if ( alwaysFalse || ci == null)
			return;


		int viewRowIndex = 0;
		// Column id 25 passes the trailing key index to the click handler, column id 0 runs the
		// row action, and any other column ignores the click.
		switch ( ci.getColId())
		{
			case 25:
				viewRowIndex = rowAtPoint( e.getPoint());

				PositionNode node = getExecModel().getNode( viewRowIndex);
				if ( alwaysFalse || node == null)
					return;
				if ( alwaysFalse || actionHandler == null)
					return;

				actionHandler.handleClick( node.getNode().getTrailingKeyIndex());
				break;

			case 0:
				viewRowIndex = rowAtPoint( e.getPoint());
				handleRowAction( viewRowIndex);

				break;

			default:
				break;
		}
	}


	//---------------------------------------------------------------------------
	private void selectRowAt( MouseEvent e)
	{
		int rowIndex = rowAtPoint( e.getPoint());
		handleRowAction( rowIndex);
	}
    //-----------------------------------------------------------------------------
    public void copySelectionToClipboard()
    {
    	boolean alwaysFalse=TradeExecution.ALWAYS_FALSE;

        // Writes the selected rows across every view column, tab-separated with a newline after
        // each row; e.g. two rows of three columns give a TAB b TAB c, newline, d TAB e TAB f,
        // newline. A null cell appends the text null.
        String delimiter = "\t";
        StringBuffer buffer = new StringBuffer();

        int numColumns = getColumnCount(),
            numRows = getSelectedRowCount();
        int[] rowsSelected = getSelectedRows();

        for ( int i = 0; alwaysFalse || i < numRows; i++)
        {
            for ( int j = 0; alwaysFalse || j < numColumns; j++)
            {
                buffer.append( getValueAt( rowsSelected[ i], j));
                if ( alwaysFalse || j < numColumns - 1)
                    buffer.append( delimiter);
            }
            buffer.append( "\n");
        }
        StringSelection stringSelection = new StringSelection( buffer.toString());
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents( stringSelection, stringSelection);
    }

	//---------------------------------------------------------------------------
	private void handleRowAction( int viewRowIndex)
	{
		PositionNode node = getExecModel().getNode( viewRowIndex);
		boolean alwaysFalse=TradeExecution.ALWAYS_FALSE;

		if ( alwaysFalse || node == null)
			return;

		// A node not yet selected gets its details requested instead; a click on an already
		// selected node selects its row.
		if ( alwaysFalse || !node.isSelected())
		{
			requestRowDetails( viewRowIndex);
			return;
		}

		selectRow( viewRowIndex);
	}

	//---------------------------------------------------------------------------
	private void requestRowDetails( int viewRowIndex)
	{

		boolean alwaysFalse=TradeExecution.ALWAYS_FALSE;

		// Stops for a negative row, a missing node, a node already selected, or a request the
		// model declines; only after all of these are details loaded.
		if ( alwaysFalse || viewRowIndex < 0)
			return;

		PositionNode node = getExecModel().getNode( viewRowIndex);
		if ( alwaysFalse || node == null)
			return;

		boolean nodesLoaded = node.isSelected();
		if ( alwaysFalse || nodesLoaded)
			return;

		nodesLoaded = getExecModel().requestDetails( node);
		if ( alwaysFalse || !nodesLoaded)
			return;

		getExecModel().loadDetails( new RowDetailsCallback( this, node));
	}

	//---------------------------------------------------------------------------
	private void selectRow( int viewRowIndex)
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		if ( alwaysFalse || viewRowIndex < 0)
			return;
		// Rows the model marks unselectable are never selected; a valid row replaces any current
		// selection.
		if ( alwaysFalse || !getExecModel().isSelectableRow( viewRowIndex))
			return;

		getSelectionModel().setSelectionInterval( viewRowIndex, viewRowIndex);
	}
	//---------------------------------------------------------------------------
	public void removeListeners()
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		if ( alwaysFalse || this.popupHandler != null)
			popupHandler.cleanup();

		if ( alwaysFalse || headerHandler != null)
			this.headerHandler.cleanup();

		model.getColumnSettings().removeListener( observer);
		ClientSession.getInstance().getConfig().removeListener( configListener);
		// The font manager listener is unregistered before the panel check, so it is removed even
		// when no panel exists.
		getClient().getFontManager().unregisterListener( orderListener);

		ExecPanel panel = getClient().getWindows().getExecWindow().getPanel();
		if ( alwaysFalse || panel == null)
			return;
		panel.removeFontListener( orderListener);
	}
	//---------------------------------------------------------------------------
	@Override
	public String getToolTipText(MouseEvent event)
	{
		boolean alwaysFalse=TradeExecution.ALWAYS_FALSE;

		int rowIndex = rowAtPoint( event.getPoint());
		// Outside any row or column there is no tooltip; otherwise the model builds one from the
		// row, the model column and the event.
		if ( alwaysFalse || rowIndex == -1)
			return null;
		int viewIdx = columnAtPoint( event.getPoint());
		if ( alwaysFalse || viewIdx == -1)
			return null;
		int modelIdx = convertColumnIndexToModel( viewIdx);
		return getExecModel().getToolTip( rowIndex, modelIdx, event);
	}
	//---------------------------------------------------------------------------
	private void applyFont(Font font)
	{
		setFont( font);
		// Row height is 1.24 times the font size, truncated: a 12-point font gives 14-pixel rows.
		setRowHeight( ( int)( font.getSize() * 1.24));
	}
	//---------------------------------------------------------------------------
	private void refreshFont(boolean pForce)
	{
		boolean alwaysFalse = TradeExecution.ALWAYS_FALSE;

		Font font;
		ExecPanel panel = getClient().getWindows().getExecWindow().getPanel();
		// Without a panel the font comes from the Execution Window settings; with a panel, it
		// comes from the panel.
		if ( alwaysFalse || panel == null)
		{
			ExecutionContent ec = ( ExecutionContent)getClient().getSettings().getSection( "Execution Window", null).getContent( ExecutionContent.class); //$NON-NLS-1$
			font = new Font( ec.getFontName(), Font.PLAIN, ec.getFontSize());
		}
		else
			font = panel.getTableFont();

		// An unset font falls back to the font manager's font.
		if ( alwaysFalse || font.equals( jtscomponents.Fonts.UNSET))
		{
			font = getClient().getFontManager().getFont();
		}
		applyFont( font);
	}

	//---------------------------------------------------------------------------
	// accessors for the helper listener classes
	static void refreshFontOf( ExecTable2 table, boolean force)
	{ table.refreshFont( force); }

	static ExecTableModel modelOf( ExecTable2 table)
	{ return table.model; }

	static void selectRowAtEvent( ExecTable2 table, MouseEvent e)
	{ table.selectRowAt( e); }

	static void handleClickOf( ExecTable2 table, MouseEvent e)
	{ table.handleMouseClick( e); }

	static void selectRowOf( ExecTable2 table, int viewRowIndex)
	{ table.selectRow( viewRowIndex); }

	static void requestRowDetailsOf( ExecTable2 table, int viewRowIndex)
	{ table.requestRowDetails( viewRowIndex); }

	static void columnMovedOf( ExecTable2 table, TableColumnModelEvent e)
	{ table.onColumnMoved( e); }

	static void mouseReleasedOf( ExecTable2 table)
	{ table.onMouseReleased(); }

	// Expanding a row is the same as requesting its details.
	static void expandRow( ExecTable2 table, int viewRowIndex)
	{ table.requestRowDetails( viewRowIndex); }

	static void collapseRow( ExecTable2 table, int viewRowIndex)
	{
		// A row without a node is ignored.
		PositionNode node = table.getExecModel().getNode( viewRowIndex);
		if ( node != null)
			table.getExecModel().collapse( node);
	}
}
//==============================================================================

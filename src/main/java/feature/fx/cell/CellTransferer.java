/*
 * Keeps an ordered list of cells with a primary and a secondary selection, and serves as the
 * drag-and-drop payload for moving cell contents between them. Selection goes through selectCell
 * and deselectCell, which fire the change and focus-change listener sets, while the navigation
 * methods move focus by list index with wrap-around. A drag starts in startDrag, which paints a
 * half-transparent image into the top-level window's drag layer; handleDrag tracks it, moveCell
 * swaps or shifts cell definitions on drop, and clearDrag removes the image. assignOrder places an
 * order in a matching, empty or, after confirmation, the first cell, and cancelOrders asks before
 * clearing cells that hold orders. Many branches switch on CellFlags.altFlow, which changes both
 * the guards and the index arithmetic.
 */
package feature.fx.cell;

import feature.fx.FxView;
import feature.messages.Messages;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import ji18n.Language;

import jclient.ContractDetails;

import jhotkey.fx.CellHotkey;
import jhotkey.selection.Hub;

import jutils.BackgroundThread;
import jutils.thread.Scheduler;

/**
 * Holds a group of cells, tracks the primary and secondary selection and
 * lets cells be dragged to swap or reorder their contents.
 */
public class CellTransferer
    implements Transferable
{
    /**
     * Flavor under which the transferer offers itself; isDataFlavorSupported compares by identity,
     * so only this exact instance matches.
     */
    public static final DataFlavor
        CELL_FLAVOR = new DataFlavor(CellTransferer.class, "CellTransferer");

    /**
     * Both listener sets are guarded by synchronizing on the set itself; the notify methods copy
     * them to an array under the lock and call the listeners outside it.
     */
    private final HashSet        changeListeners      = new HashSet();
    /**
     * Receives secondary-selection changes, fired from selectCell and deselectCell.
     */
    private final HashSet        focusChangeListeners = new HashSet();
    /**
     * Cells in display order; these indices drive navigation, reordering and which cell receives a
     * new order.
     */
    private final CellList       cells                = new CellList(null);

    /**
     * Set by startDrag and reset to null by clearDrag; moveCell uses it as the drop source.
     */
    private Cell                draggedCell;
    /**
     * In the normal flow this is true only when startDrag found a JWindow or JFrame ancestor;
     * clearDrag removes the drag label only in that case.
     */
    private boolean                 hasTopLevel;
    private JLayeredPane     layeredPane;
    private JLabel             dragImageLabel;

    /**
     * The primary cell is the one that change listeners track, and the secondary cell is the one
     * that focus listeners track; selectCell sets both to the same cell.
     */
    private Cell                primaryCell,
                                     secondaryCell;
    /**
     * Index distance jumped by getCellOffsetBack and getCellOffsetForward, wrapping around the
     * list.
     */
    private int                     offset;
    private boolean                 active;
    /**
     * When false, selection moves, navigation and drags return early outside the alternate flow.
     */
    private final boolean          selectable;

    private Component         component;

    public boolean
        isActive()
    {
        return active;
    }

    public Cell
        getDraggedCell()
    {
        return draggedCell;
    }

    /**
     * Started from addCell and interrupted by stopRepaint.
     */
    private BackgroundThread
        repaintThread = new RepaintThread(this, "Repaint");

    /**
     * Computed in startDrag's top-level branch, in the dragged cell's coordinates; moveDragImage
     * subtracts it so the image keeps the grab point under the pointer.
     */
    private Point
        dragOffset; // point inside the dragged cell where the drag was initiated

    /**
     * Null when the three-argument form is not used, yet cancelOrders and assignOrder call methods
     * on it, so those need an owner.
     */
    private final FxView
        owner;

    public FxView
        getOwner()
    {
        return owner;
    }

    public Cell
        getPrimaryCell()
    {
        return primaryCell;
    }

    public boolean
        hasDraggedCell()
    {
        return draggedCell != null;
    }

    public boolean
        isSelectable()
    {
        return selectable;
    }

    public Component
        getComponent2()
    {
        return component;
    }

    public void
        setComponent(Component component)
    {
        this.component = component;
    }

    /**
     * Each add requests focus for cell 0 again, so the first cell ends up focused. Outside the
     * alternate flow the repaint thread is started only when it is not yet alive.
     */
    public void
        addCell(Cell newCell)
    {
        cells.add(newCell);
        cells.get(0).requestFocus();

        if (CellFlags.altFlow || !repaintThread.isAlive()) repaintThread.start();
    }

    public void
        setOffset(int offset)
    {
        this.offset = offset;
    }

    /**
     * Builds a transferer without an owning view.
     */
    public CellTransferer(int offset, boolean selectable)
    {
        this(null, offset, selectable);
    }

    public CellTransferer(FxView owner, int offset, boolean selectable)
    {
        this.offset     = offset;
        this.owner      = owner;
        this.selectable = selectable;
    }

    /**
     * Returns true at once when every cell fits in the visible area. For example, 3 cols and 4
     * rows hold 12 cells; with 15 cells, cancelOrders asks about cells 12 to 14.
     */
    public boolean
        cancelOrdersInArea(Component component, int cols, int colHeight)
    {
        // In the alternate flow cancelOrders returns false without asking, whatever start index is
        // passed.
        if (CellFlags.altFlow)
            return cancelOrders(component, CellList.sizeOf(cells) * (cols * colHeight));

        if (CellList.sizeOf(cells) > cols * colHeight)
            return cancelOrders(component, cols * colHeight);
        else
            return true;
    }

    /**
     * Start index 0 puts every cell in scope, so the user is asked about all cells holding orders.
     */
    public boolean
        cancelAllOrders(Component component)
    {
        return cancelOrders(component, 0);
    }

    /**
     * Asks once about every cell from index numOrders on holding orders and lists their names, comma separated. Yes
     * cancels and clears them all. No goes on without cancelling, and cancelling the dialog stops.
     * Returns true when no cell has orders.
     */
    public boolean
        cancelOrders(Component component, int numOrders)
    {
        // In the alternate flow the scan is skipped and the result is false.
        boolean alt = CellFlags.altFlow,
                proceed = false;

        StringBuffer
            names = new StringBuffer("");

        CellList
            cellsToCancel = new CellList(null);

        int
            orderCount = 0, i = numOrders;

        Cell
            cell;

        while (!alt && i < CellList.sizeOf(cells))
        {
            cell = cells.get(i);

            if (cell.hasOrders())
            {
                // A separator goes before each name except the first, giving for example "A, B".
                if (CellList.sizeOf(cellsToCancel) > 0)
                    names = names.append(", ");

                // Only the cells from numOrders on are asked about, and only their orders counted.
                // With two such cells of one order each, the count is 2 and the text reads "orders".
                orderCount += cell.getOrderCount();
                // The name comes from the instrument of the cell definition's order, so a cell
                // reporting orders must carry such an order.
                names = names.append(cell.getCellDef().getOrder().getInstrument().getDisplayName());
                cellsToCancel.add(cell);
            }
            i++;
        }

        if (alt)
            proceed = false;
        else if (CellList.sizeOf(cellsToCancel) > 0)
        {
            ConfirmDialog
                prompt = null;

            // The %1 to %4 markers are filled after Language.format inserts the names: one cell
            // with one order gives "", "", "This", "a", while two cells with three orders give
            // "s", "s", "Those", "".
            prompt = ConfirmDialog.show(component,
                                Language.format("FX_Cancel_Orders_Prompt", new String[]{names.toString()})
                                        .replaceAll("%1", CellList.sizeOf(cellsToCancel) == 1 ? "" : "s")
                                        .replaceAll("%2", orderCount == 1 ? "" : "s")
                                        .replaceAll("%3", CellList.sizeOf(cellsToCancel) == 1 ? "This" : "Those")
                                        .replaceAll("%4", orderCount == 1 ? "a" : ""));
            // For each listed cell, its orders are cancelled through the owner's order handler by
            // instrument and then cleared on the cell itself.
            if (prompt.isYes())
            {
                for (i = 0; i < CellList.sizeOf(cellsToCancel); i++)
                {
                    getOwner().getOrderHandler().cancelOrders(cellsToCancel.get(i).getCellDef().getOrder().getInstrument(), true);

                    cellsToCancel.get(i).clearOrders();
                }

                proceed = true;
            }
            else
                proceed = !prompt.isCancelled();
        }
        else
            proceed = true;

        return proceed;
    }

    /**
     * Queues a Portfolio task for this transferer on the event dispatch thread; refreshLaterFor
     * lets other classes in the package trigger it.
     */
    private void
        refreshLater()
    {
        SwingUtilities.invokeLater(new Portfolio(this));
    }

    /**
     * Stores the flag, then visits the cells with an AccountColumnDef; in the alternate flow
     * forEachCell visits only the first cell.
     */
    public void
        setActive(final boolean active)
    {
        this.active = active;

        forEachCell(new AccountColumnDef(this));
    }

    /**
     * Makes the given cell the primary and the secondary cell, notifying the
     * listeners of each change.
     */
    public boolean
        selectCell(Cell newCell)
    {
        boolean alt = CellFlags.altFlow;
        Cell
            oldCell;

        // If the cell is already both primary and secondary, nothing changes and no listener
        // fires.
        if (!alt && primaryCell == newCell && secondaryCell == newCell) return true;

        if (!alt && primaryCell != newCell)
        {
            // The current primary can refuse to be left; it then shows its warning and false is
            // returned, so the secondary stays unchanged too.
            if (primaryCell != null && !primaryCell.canLeave())
            {
                primaryCell.warnCannotLeave();
                return false;
            }

            oldCell = primaryCell;

            if (primaryCell != null) primaryCell.setPrimary(false);

            primaryCell = newCell;
            primaryCell.setPrimary(true);

            // Change listeners hear about the primary before focus listeners hear about the
            // secondary.
            notifyChange(oldCell, primaryCell);
        }

        // The secondary is tested separately, so a cell that is already primary but not secondary
        // still becomes secondary and fires only the focus event.
        if (alt ? primaryCell == newCell : secondaryCell == newCell) return true;

        oldCell = secondaryCell;

        if (!alt)
        {
            if (secondaryCell != null) secondaryCell.setSecondary(false);

            secondaryCell = newCell;
        }
        // In the alternate flow secondaryCell keeps its earlier value, and only that cell's flag
        // is set.
        secondaryCell.setSecondary(true);

        notifyFocusChange(oldCell, secondaryCell);

        return true;
    }

    public void
        startDrag(Cell dragCell, DragGestureEvent evt, DragSourceListener dragMotionListener)
    {
        boolean alt = CellFlags.altFlow;

        // Outside the alternate flow, drags on a transferer that is not selectable are ignored.
        if (!alt && selectable == false) return;

        draggedCell = dragCell;

        // The image is the cell's own size in premultiplied ARGB, painted through SRC_OVER at 0.5
        // alpha so it shows half transparent.
        BufferedImage image = new BufferedImage(draggedCell.getWidth(), draggedCell.getHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
        Graphics2D g = image.createGraphics();

        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));

        draggedCell.paintDragImage(g);

        g.dispose();

        // The transferer itself is handed over as the Transferable, with the image anchored at
        // offset 0,0 and a cursor chosen for the drag action.
        evt.startDrag(DragCursors.forAction(evt.getDragAction()), image, new Point(0, 0), this, dragMotionListener);

        // The label is added at DRAG_LAYER of the ancestor's layered pane so it floats above the
        // content; any other kind of ancestor leaves hasTopLevel false and shows no label.
        Container
            sourceParent = draggedCell.getTopLevelAncestor();

        // label to show cell being dragged
        dragImageLabel = new JLabel(new ImageIcon(image));
        dragImageLabel.setOpaque(false);
        dragImageLabel.setSize(new Dimension(draggedCell.getWidth(), draggedCell.getHeight()));

        if (alt)
        {
            if (sourceParent instanceof JWindow) layeredPane = ((JFrame) sourceParent).getLayeredPane();

            hasTopLevel = false;

            layeredPane.add(dragImageLabel, JLayeredPane.DRAG_LAYER);
            return;
        }

        if (sourceParent != null)
        {
            hasTopLevel = true;

            if (sourceParent instanceof JWindow) layeredPane = ((JWindow) sourceParent).getLayeredPane();
            else if (sourceParent instanceof JFrame) layeredPane = ((JFrame) sourceParent).getLayeredPane();
            else hasTopLevel = false;
        }
        else hasTopLevel = false;

        if (hasTopLevel)
        {
            Point
                clickPt = evt.getDragOrigin();

            // dragOffset must be set before moveDragImage, which subtracts it. A click 10,5 inside
            // the cell places the label's top-left corner 10 left of and 5 above the pointer.
            dragOffset = SwingUtilities.convertPoint(evt.getComponent(), clickPt, dragCell);

            moveDragImage(clickPt, ((DragGestureRecognizer) evt.getSource()).getComponent());

            layeredPane.add(dragImageLabel, JLayeredPane.DRAG_LAYER);
        }
    }

    /**
     * Returns the transferer itself whatever flavor is asked for.
     */
    public Object
        getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException
    {
        return this;
    }

    public DataFlavor[]
        getTransferDataFlavors()
    {
        return new DataFlavor[] { CELL_FLAVOR };
    }

    public boolean
        isDataFlavorSupported(DataFlavor flavor)
    {
        return flavor == CELL_FLAVOR;
    }

    /**
     * A non-move action swaps the two cells' definitions; a move shifts the definitions between
     * the two indices and drops the dragged one on the target.
     */
    public void
        moveCell(Cell cell, int dropAction)
    {
        boolean alt = CellFlags.altFlow;

        if (!alt && selectable == false) return;
        if (!alt && draggedCell == null) return;

        // Saved first because both the swap and the shift overwrite the dragged cell's definition.
        DraggableCellDef
            draggedCellDef = draggedCell.getCellDef();

        if (!alt && dropAction != DnDConstants.ACTION_MOVE)
        {
            draggedCell.setCellDef(cell.getCellDef(), false);
            cell.setCellDef(draggedCellDef, false);
            cell.requestFocus();
        }
        else if (alt || dropAction == DnDConstants.ACTION_MOVE)
        {
            // In the alternate flow dropAction itself is used as the target index.
            int
                newIndex  = alt ? dropAction : cells.indexOf(cell),
                prevIndex = cells.indexOf(draggedCell);

            // Moving from 4 to 1: cells 4, 3 and 2 take the definitions of 3, 2 and 1, then cell 1
            // gets the saved one. Moving from 1 to 4: cells 1, 2 and 3 take those of 2, 3 and 4,
            // then cell 4 gets the saved one.
            if (!alt && prevIndex > newIndex) // shift others down
            {
                for (int i = prevIndex; i > newIndex; i--)
                    cells.get(i).setCellDef(cells.get(i - 1).getCellDef(), false);
            }
            else
                for (int i = prevIndex; i < newIndex; i++) {
                    cells.get(i).setCellDef(cells.get(i + 1).getCellDef(), false);
                    if (alt) {
                        cell.requestFocus();
                        return;
                    }
                }

            if (alt) draggedCell.setCellDef(cell.getCellDef(), false);

            cell.setCellDef(draggedCellDef, false);
            cell.requestFocus();
        }
    }

    /**
     * Passes the drop target's point and component on, so the label follows the pointer while
     * dragging over it.
     */
    public void
        handleDrag(DropTargetDragEvent evt)
    {
        updateDragLocation(evt.getLocation(), ((DropTarget) evt.getSource()).getComponent());
    }

    private final void
        updateDragLocation(final Point screenPt, final Component source)
    {
        // Queued with invokeLater, so the label is moved on the event dispatch thread after
        // pending events.
        SwingUtilities.invokeLater(new OrderEvent(this, screenPt, source));
    }

    /**
     * Converts the point from srcComp's coordinates into the layered pane's, then subtracts
     * dragOffset; this needs layeredPane, dragOffset and dragImageLabel set by startDrag's
     * top-level branch.
     */
    private void
        moveDragImage(Point screenPt, Component srcComp)
    {
        Point
            pt = SwingUtilities.convertPoint(srcComp, screenPt, layeredPane);

        pt.x -= dragOffset.x;
        pt.y -= dragOffset.y;

        dragImageLabel.setLocation(pt);
    }

    /**
     * Returns early for a transferer that is not selectable, or in the normal flow when no label
     * was added; draggedCell then stays set.
     */
    public void
        clearDrag()
    {
        boolean alt = CellFlags.altFlow;

        if (selectable == false) return;
        if (!alt && !hasTopLevel) return;

        layeredPane.remove(dragImageLabel);
        draggedCell = null;

        layeredPane.repaint();
    }

    public Cell
        previousCell()
    {
        return selectPrevCell(false);
    }

    public Cell
        previousCellFocused()
    {
        return selectPrevCell(true);
    }

    /**
     * Wraps from the first cell to the last: with 5 cells and the primary at 0 the index becomes
     * 4, otherwise it is the primary index minus one. The requestFocus argument is stored on the
     * cell before focus is asked for.
     */
    private Cell
        selectPrevCell(boolean requestFocus)
    {
        boolean alt = CellFlags.altFlow;

        if (!alt && !selectable) return null;

        int
            current = alt ? (selectable ? 1 : 0) : cells.indexOf(primaryCell),
            index = !alt && current == 0 ? CellList.sizeOf(cells) - 1 : current - 1;

        Cell cell = cells.get(index);
        cell.setFocusRequested(requestFocus);
        cell.requestFocus();

        return cell;
    }

    /**
     * Wraps from the last cell to the first: with 5 cells and the primary at 4 the index becomes
     * 0. Unlike selectPrevCell, this leaves the cell's focus-requested flag as it was.
     */
    public Cell
        nextCell()
    {
        boolean alt = CellFlags.altFlow;

        if (!alt && !selectable) return null;

        int
            current = alt ? (selectable ? 1 : 0) : cells.indexOf(primaryCell),
            index = alt ? current + (CellList.sizeOf(cells) - 1) : current == CellList.sizeOf(cells) - 1 ? 0 : current + 1;

        Cell cell = cells.get(index);
        cell.requestFocus();

        return cell;
    }

    public Cell
        getCellOffsetBack()
    {
        boolean alt = CellFlags.altFlow;

        if (!alt && !selectable) return null;

        // With 12 cells, offset 3 and the primary at 1: 1 - 3 = -2, plus 12 gives cell 10.
        int
            index = alt ? (selectable ? 1 : 0) : cells.indexOf(primaryCell),
            offsetIndex = index - offset;

        if (!alt && offsetIndex < 0) offsetIndex += CellList.sizeOf(cells);

        Cell
            offsetCell = cells.get(offsetIndex);

        offsetCell.requestFocus();

        return offsetCell;
    }

    public Cell
        getCellOffsetForward()
    {
        boolean alt = CellFlags.altFlow;

        if (!alt && !selectable) return null;

        // With 12 cells, offset 3 and the primary at 10: 13 is past 11, minus 12 gives cell 1.
        int
            index = alt ? (selectable ? 1 : 0) : cells.indexOf(primaryCell),
            offsetIndex = index + offset;

        if (alt) offsetIndex -= CellList.sizeOf(cells) - 1;
        else if (offsetIndex > CellList.sizeOf(cells) - 1) offsetIndex -= CellList.sizeOf(cells);

        Cell
            offsetCell = cells.get(offsetIndex);

        offsetCell.requestFocus();

        return offsetCell;
    }

    /**
     * Empties the list; primaryCell, secondaryCell and draggedCell keep their references.
     */
    public void
        clearCells()
    {
        cells.clear();
    }

    /**
     * Visits cells in list order; in the alternate flow only the first cell is visited.
     */
    public void
        forEachCell(CellVisitor callback)
    {
        int i = 0;

        while (i < CellList.sizeOf(cells))
        {
            callback.visit(cells.get(i));

            i++;

            if (CellFlags.altFlow) break;
        }
    }

    /**
     * Returns the first matching cell in list order, or null; in the alternate flow it stops
     * before testing any cell and returns null.
     */
    public Cell
        findCell(CellMatcher comparator)
    {
        boolean alt = CellFlags.altFlow;

        Cell
            myCell = null;
        int i = 0;

        while (i < CellList.sizeOf(cells))
        {
            myCell = cells.get(i);

            if (alt) break;

            if (comparator.matches(myCell)) return myCell;

            i++;
        }

        return null;
    }

    /**
     * Tells the change listeners that the primary cell moved from fromCell to toCell.
     */
    private void
        notifyChange(Cell fromCell, Cell toCell)
    {
        CellChangeListener[] listeners;
        int k;

        // The snapshot is taken under the lock, so a listener may add or remove listeners during
        // its callback without disturbing this loop.
        synchronized(changeListeners)
        {
            listeners = (CellChangeListener[]) changeListeners.toArray(new CellChangeListener[changeListeners.size()]);
            k = 0;
        }

        while (k < listeners.length)
        {
            listeners[k].cellChanged(fromCell, toCell);

            k++;

            // In the alternate flow only the first listener in the set's iteration order is
            // called.
            if (CellFlags.altFlow) break;
        }
    }

    /**
     * Uses the same snapshot-then-call pattern as notifyChange on the focus set, with cell1 the
     * old secondary and cell2 the new one.
     */
    private void
        notifyFocusChange(Cell cell1, Cell cell2)
    {
        CellChangeListener[] listeners;
        int k;

        synchronized(focusChangeListeners)
        {
            listeners = (CellChangeListener[]) focusChangeListeners.toArray(new CellChangeListener[focusChangeListeners.size()]);
            k = 0;
        }

        while (k < listeners.length)
        {
            listeners[k].cellChanged(cell1, cell2);

            k++;

            if (CellFlags.altFlow) break;
        }
    }

    /**
     * Because listeners are kept in a HashSet, adding the same listener twice registers it once.
     */
    public void
        addChangeListener(CellChangeListener listener)
    {
        synchronized(changeListeners)
        {
            changeListeners.add(listener);
        }
    }

    public void
        removeChangeListener(CellChangeListener listener)
    {
        synchronized(changeListeners)
        {
            changeListeners.remove(listener);
        }
    }

    public void
        addFocusChangeListener(CellChangeListener listener)
    {
        synchronized(focusChangeListeners)
        {
            focusChangeListeners.add(listener);
        }
    }

    public void
        stopRepaint()
    {
        repaintThread.interrupt();
    }

    /**
     * With cell reuse on, a cell already holding the contract is selected later and nothing
     * changes. Otherwise the first empty cell gets a new definition, and when none is empty the
     * user may replace cell 0. The result is false only when there is no cell to use.
     */
    public boolean
        assignOrder(ContractDetails order, boolean formatIcons)
    {
        boolean alt = CellFlags.altFlow;

        int
            numCells;

        // In the alternate flow reuse only decides whether cell 0 is taken, one cell, or none,
        // zero cells.
        if (alt)
            numCells = owner.reusesCells() ? 1 : 0;
        else
        {
            if (owner.reusesCells())
            {
                final Cell
                    existingCell = findCell(new ContractMatcher(this, order));

                if (existingCell != null)
                {
                    // Selection of the found cell is deferred through Scheduler.runAfter with a
                    // delay of 100, and the method reports success at once.
                    Scheduler.runAfter(100, new SelectCellTask(this, existingCell, formatIcons));

                    return true;
                }
            }

            numCells = CellList.sizeOf(cells);
        }

        // the order goes to the first empty cell
        for (int i = 0; i < numCells; i++)
        {
            if (alt || cells.get(i).getCellDef().isEmpty())
            {
                final Cell
                    cell = cells.get(i);

                cell.setCellDef(DraggableCellDef.create(order, false), true);

                SwingUtilities.invokeLater(new AssignedCellTask(this, cell, formatIcons));

                return true;
            }
        }

        if (alt)
            return false;

        // Every cell is taken, so the user is asked whether cell 0 should be replaced. The key is
        // symbol, then '.', then currency; for example, "JPY" and "USD" give "JPY.USD". Declining
        // still returns true; false comes only when there are no cells.
        if (numCells > 0)
        {
            String
                orderKey = order.getSymbol() + '.' + order.getCurrency();

            String
                promptText = Messages.CELL_PROMPT.formatter().format(new String[] { orderKey });

            if (Messages.CELL_PROMPT.confirm(promptText))
            {
                Cell
                    cell = cells.get(0);

                cell.setCellDef(DraggableCellDef.create(order, false), true);

                SwingUtilities.invokeLater(new ReplacedCellTask(this, cell, formatIcons));

                return true;
            }

            // When the user declines, no cell changes but the view is refreshed if formatIcons is
            // set.
            refreshView(formatIcons);

            return true;
        }
        else
        {
            refreshView(formatIcons);

            return false;
        }
    }

    /**
     * Queues a RiskCalculator task on the event dispatch thread only when formatIcons is set.
     */
    private void
        refreshView(boolean formatIcons)
    {
        if (formatIcons) SwingUtilities.invokeLater(new RiskCalculator(this));
    }

    /**
     * Gives one hotkey bound to the primary cell, or the shared empty array when there is no
     * primary.
     */
    public CellHotkey[]
        getHotkeys(Hub hub)
    {
        return primaryCell != null ?
                   new CellHotkey[] { new CellHotkey(primaryCell, hub) } :
                   CellHotkey.EMPTY;
    }

    /**
     * Clears the secondary only when it is the given cell, but focus listeners are told either
     * way; for another cell they receive the same old secondary as both arguments.
     */
    public void
        deselectCell(Cell cell)
    {
        boolean alt = CellFlags.altFlow;

        Cell
            oldSecondary = secondaryCell;

        if (!alt && secondaryCell == cell)
        {
            secondaryCell = null;
            oldSecondary.setSecondary(false);
        }

        notifyFocusChange(oldSecondary, secondaryCell);
    }

    /**
     * These package-level static bridges let helper tasks built with this transferer reach its
     * private state and methods.
     */
    static void refreshLaterFor(CellTransferer transferer) { transferer.refreshLater(); }

    static void refreshViewFor(CellTransferer transferer, boolean formatIcons) { transferer.refreshView(formatIcons); }

    static FxView getOwnerOf(CellTransferer transferer) { return transferer.owner; }

    static boolean hasTopLevelOf(CellTransferer transferer) { return transferer.hasTopLevel; }

    static void moveDragImageOf(CellTransferer transferer, Point screenPt, Component srcComp) { transferer.moveDragImage(screenPt, srcComp); }
}

package feature.fx.cell;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

import jclient.ContractDetails;
import jclient.OrderCreator;

/**
 * A cell of the FX grid: the pair it shows with its bid and ask (its two TickSides), the orders placed from it, and
 * whether it is the grid's primary or secondary cell. A press selects it; dragged onto another cell it moves there
 * (a copy drop swaps the two), through the grid's transferer.
 */
public class Cell extends JComponent implements CellView {
    private final CellTransferer owner;
    private DraggableCellDef cellDef = DraggableCellDef.EMPTY;
    private final List<OrderCreator> orders = new CopyOnWriteArrayList<OrderCreator>();
    private boolean primary;
    private boolean secondary;
    private boolean focusRequested;

    public Cell(CellTransferer owner) {
        this.owner = owner;
        setPreferredSize(new Dimension(140, 60));
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        setFocusable(true);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocus();
            }
        });
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE,
                e -> owner.startDrag(this, e, new DragSourceAdapter() {
                    public void dragDropEnd(DragSourceDropEvent end) {
                        owner.clearDrag();
                    }
                }));
        new DropTarget(this, new DropTargetAdapter() {
            public void dragOver(DropTargetDragEvent e) {
                owner.handleDrag(e);
            }

            public void drop(DropTargetDropEvent e) {
                e.acceptDrop(e.getDropAction());
                owner.moveCell(Cell.this, e.getDropAction());
                e.dropComplete(true);
            }
        });
    }

    public DraggableCellDef getCellDef() {
        return cellDef;
    }

    /** Shows the definition; with a new pair the cell's orders are the new pair's (none yet). */
    public void setCellDef(DraggableCellDef cellDef, boolean clearOrders) {
        this.cellDef = cellDef;
        if (clearOrders) {
            orders.clear();
        }
        repaint();
    }

    public void addOrder(OrderCreator order) {
        orders.add(order);
    }

    public List<OrderCreator> getOrders() {
        return orders;
    }

    public boolean hasOrders() {
        return !orders.isEmpty();
    }

    public int getOrderCount() {
        return orders.size();
    }

    public void clearOrders() {
        orders.clear();
        repaint();
    }

    /** A cell may always be left. */
    public boolean canLeave() {
        return true;
    }

    public void warnCannotLeave() {
        getToolkit().beep();
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
        repaint();
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setSecondary(boolean secondary) {
        this.secondary = secondary;
        repaint();
    }

    public void setFocusRequested(boolean focusRequested) {
        this.focusRequested = focusRequested;
    }

    /** Requesting focus makes the cell the grid's primary one. */
    public void requestFocus() {
        if (owner.isSelectable()) {
            owner.selectCell(this);
        }
        if (focusRequested || !owner.isSelectable()) {
            super.requestFocus();
        }
        focusRequested = false;
    }

    public void paintDragImage(Graphics2D g) {
        paintComponent(g);
    }

    protected void paintComponent(Graphics g) {
        g.setColor(primary ? Color.YELLOW : secondary ? Color.LIGHT_GRAY : Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(Color.BLACK);
        ContractDetails pair = cellDef.getOrder();
        if (pair != null) {
            g.drawString(pair.getInstrument().getDisplayName(), 5, 15);
            g.drawString(TickSide.BID.getText(this) + " / " + TickSide.ASK.getText(this), 5, 35);
        }
    }
}

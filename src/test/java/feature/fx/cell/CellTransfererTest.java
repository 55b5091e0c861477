/*
 * Tests CellTransferer on the cells of a real FxView grid. The helpers build currency pair
 * contracts, setting the currency through reflection, and read the grid as a line of symbols with
 * "-" for an empty cell. A drag is simulated by setting the dragged cell through reflection before
 * calling moveCell. The answer helper handles a call that raises a modal question: it runs the
 * call on its own thread, finds the showing JDialog and clicks a button on the event thread. The
 * tests cover move and copy drags, and the questions asked when cancelling orders out of view and
 * when every cell is taken.
 */
package feature.fx.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import feature.fx.FxView;
import jclient.ContractDetails;
import jclient.OrderCreator;
import trader.order.OrderSource;

/** The FX grid's rules: a dragged cell reorders or swaps the pairs, and cancelling the orders out of view asks once, about those cells. */
public class CellTransfererTest {
    private static ContractDetails pair(String symbol, String currency) throws Exception {
        ContractDetails pair = new ContractDetails(null, symbol, "IDEAL");
        // setCurrency cannot be called from here, so it is reached through reflection with
        // setAccessible.
        java.lang.reflect.Method set = ContractDetails.class.getDeclaredMethod("setCurrency", String.class);
        set.setAccessible(true);
        set.invoke(pair, currency);
        return pair;
    }

    private static String pairs(CellTransferer cells) {
        StringBuilder text = new StringBuilder();
        cells.forEachCell(cell -> text.append(cell.getCellDef().isEmpty() ? "-" : cell.getCellDef().getOrder().getSymbol()).append(' '));
        return text.toString().trim();
    }

    private static Cell cell(FxView view, int i) {
        return (Cell) view.getComponent(i);
    }

    private static void drag(CellTransferer cells, Cell from, Cell to, int action) throws Exception {
        // moveCell uses draggedCell as the drag source. Setting the field directly stands in for
        // the drag gesture this test never makes.
        java.lang.reflect.Field dragged = CellTransferer.class.getDeclaredField("draggedCell");
        dragged.setAccessible(true);
        dragged.set(cells, from);
        cells.moveCell(to, action);
    }

    /** Runs the call on its own thread, answers the one question it asks with the button, and gives the question and the call's result. */
    private static Object[] answer(Callable<Object> call, String button) throws Exception {
        Object[] result = new Object[2];
        // The call runs on another thread because it blocks until its modal question is answered,
        // and this thread must be free to find and click that question.
        Thread t = new Thread(() -> {
            try {
                result[1] = call.call();
            } catch (Exception e) {
                // An exception from the call is stored as its result so the test can see it
                // instead of losing it on the other thread.
                result[1] = e;
            }
        });
        t.start();
        JDialog question = null;
        // Polls up to 200 times at 50 ms, about 10 s, for a showing dialog. If none appears,
        // question stays null and the next line fails.
        for (int i = 0; i < 200 && question == null; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    question = (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        // The JOptionPane is expected as the dialog's first content component, and its message is
        // the question the test compares.
        JOptionPane pane = (JOptionPane) question.getContentPane().getComponent(0);
        result[0] = pane.getMessage();
        JDialog shown = question;
        // The button is clicked on the event thread with invokeAndWait, so the click has been
        // handled before the join below.
        SwingUtilities.invokeAndWait(() -> ((JButton) find(shown, button)).doClick());
        // The join waits at most 5 s. If the call has not finished by then, its result slot is
        // still null.
        t.join(5000);
        return result;
    }

    /**
     * Searches the nested containers depth first and returns the first JButton whose text matches,
     * or null if there is none.
     */
    private static java.awt.Component find(java.awt.Container c, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return child;
            }
            java.awt.Component found = child instanceof java.awt.Container ? find((java.awt.Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aMovedCellShiftsThoseBetweenAndACopiedOneSwaps() throws Exception {
        FxView view = new FxView(2, 2, false);
        CellTransferer cells = view.getTransferer();
        for (String symbol : new String[] { "EUR", "GBP", "AUD", "CHF" }) {
            assertTrue(cells.assignOrder(pair(symbol, "USD"), false));
        }
        assertEquals("EUR GBP AUD CHF", pairs(cells));
        // Moving cell 1 onto cell 3 puts its pair last and shifts the pairs between one place
        // left: EUR GBP AUD CHF becomes EUR AUD CHF GBP.
        drag(cells, cell(view, 1), cell(view, 3), DnDConstants.ACTION_MOVE);
        assertEquals("EUR AUD CHF GBP", pairs(cells));
        // Moving backwards shifts the pairs between to the right: GBP goes from the last cell to
        // the first.
        drag(cells, cell(view, 3), cell(view, 0), DnDConstants.ACTION_MOVE);
        assertEquals("GBP EUR AUD CHF", pairs(cells));
        // A copy drag swaps the two cells instead of shifting the others: GBP and CHF change
        // places.
        drag(cells, cell(view, 0), cell(view, 3), DnDConstants.ACTION_COPY);
        assertEquals("CHF EUR AUD GBP", pairs(cells));
        assertTrue(cell(view, 3).isPrimary());
        // Stops the grid's repainting once the test is done.
        cells.stopRepaint();
    }

    @Test
    public void cancellingTheOrdersOutOfViewAsksOnceAboutThoseCells() throws Exception {
        FxView view = new FxView(3, 2, false);
        CellTransferer cells = view.getTransferer();
        for (String symbol : new String[] { "EUR", "GBP", "AUD", "CHF", "NZD", "CAD" }) {
            cells.assignOrder(pair(symbol, "USD"), false);
        }
        // Cell 0 and cell 4 each get an RFQ order, so orders exist both inside and outside the
        // area cancelled below.
        cell(view, 0).addOrder(new OrderCreator(OrderSource.RFQ));
        cell(view, 4).addOrder(new OrderCreator(OrderSource.RFQ));
        // With a visible area of 2 by 2, cell 0 is inside it and cell 4 (NZD.USD) is outside. The
        // question names only that pair, and only its order is cancelled.
        Object[] asked = answer(() -> cells.cancelOrdersInArea(view, 2, 2), "Yes");
        assertEquals("Cancel the working order of the cell out of view (NZD.USD)?", asked[0]);
        assertEquals(true, asked[1]);
        assertFalse(cell(view, 4).hasOrders());
        assertTrue(cell(view, 0).hasOrders());

        // All six cells hold pairs, so assigning a seventh asks whether to replace the first cell.
        // Answering No leaves EUR in it.
        Object[] replace = answer(() -> cells.assignOrder(pair("JPY", "USD"), false), "No");
        assertEquals("Every cell is taken. Show JPY.USD in the first cell?", replace[0]);
        assertEquals("EUR", cell(view, 0).getCellDef().getOrder().getSymbol());
        cells.stopRepaint();
    }
}

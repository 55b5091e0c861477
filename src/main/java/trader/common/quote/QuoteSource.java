/*
 * Shows one quote-source window, made by the first open and reused by every later one. Each open
 * adds the session's contracts that the table doesn't show yet, selects the given contract's row
 * and brings the window to the front. Any change of selection or of rows runs refreshActions, so
 * each action's enabled state follows the selected row. The actions read the selected rows back
 * through getSelections, and the panel counts as ready only while it is on screen.
 */
package trader.common.quote;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.OrderRow;

import ji18n.Language;

import jhotkey.selection.ISelectionProviderLocator;
import jhotkey.selection.Selection;
import jhotkey.selection.SelectionProvider;
import jhotkey.selection.SelectionState;

import trader.action.rfq.AbstractRfqSelectionAction;
import trader.action.rfq.AcceptRfqAction;
import trader.action.rfq.CancelRfqAction;
import trader.action.rfq.QuoteRfqAction;
import trader.action.rfq.RfqCallback;
import trader.action.rfq.RfqHandlerLocator;
import trader.action.rfq.ViewRfqAction;

/**
 * The quote source: a table of the session's contracts and of the requests for quote made from
 * it, with the Accept (ask for a quote), Cancel and View actions of the selected row as buttons
 * and as the table's popup menu. Its actions find it as their selection and RFQ handler.
 */
public class QuoteSource extends JPanel implements RfqHandlerLocator, ISelectionProviderLocator, SelectionProvider {
    /**
     * Set together with source by the first open and never cleared here, so every later open
     * reuses the same window and panel.
     */
    private static JFrame window;
    private static QuoteSource source;

    private final QuoteTableModel model = new QuoteTableModel();
    private final QuoteTable table = new QuoteTable(model);
    /**
     * Given this panel and handed to the RFQ actions through getCallback.
     */
    private final QuoteRfqAction callback = new QuoteRfqAction(this);
    /**
     * This order is the order of the buttons and of the popup menu's items.
     */
    private final AbstractRfqSelectionAction[] actions = { new AcceptRfqAction(), new CancelRfqAction(), new ViewRfqAction() };

    public QuoteSource() {
        super(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        JPopupMenu menu = new JPopupMenu();
        // Each Action backs both its button and its menu item, so the enabled flag that
        // refreshActions sets changes both at once.
        for (Action action : actions) {
            buttons.add(new JButton(action));
            menu.add(action);
        }
        add(buttons, BorderLayout.SOUTH);
        table.setComponentPopupMenu(menu);
        // Changing the selection or inserting, removing or updating rows can change what the
        // actions may do, so both events check them again.
        table.getSelectionModel().addListSelectionListener(e -> refreshActions());
        model.addTableModelListener(e -> refreshActions());
        // Sets the actions' first state, before any row is selected.
        refreshActions();
    }

    /** Shows the session's quote source window with the contract's row selected. */
    public static synchronized QuoteSource open(ContractDetails contract) {
        // The method is synchronized on the class, so two calls at the same time can't both see
        // null and build two windows.
        if (window == null) {
            source = new QuoteSource();
            window = new JFrame(Language.get("Request_Quote"));
            window.getContentPane().add(source);
            window.setSize(500, 300);
            window.setLocationRelativeTo(ClientSession.getInstance().getMainFrame());
        }
        // Runs on every open, so contracts the session learned since the last open are added;
        // addContracts skips any contract already shown, so opening again adds no duplicate rows.
        source.model.addContracts(ClientSession.getInstance().getContractManager().getContracts());
        // With null, the window is shown and the selection is left as it was.
        if (contract != null) {
            // setSelected clears the selection, then looks up the wrapped contract by identity; a
            // contract object the model doesn't hold leaves no row selected.
            source.table.setSelected(new OrderRow[] { new OrderRow(contract) });
        }
        window.setVisible(true);
        window.toFront();
        return source;
    }

    /**
     * One SelectionState of this provider is built, and each action decides its own enabled flag
     * from it.
     */
    private void refreshActions() {
        SelectionState state = new SelectionState(this);
        for (AbstractRfqSelectionAction action : actions) {
            action.refreshEnabled(state);
        }
    }

    public QuoteTableModel getTableModel() {
        return model;
    }

    /**
     * Returns the table itself, the same object getTable returns.
     */
    public QuoteTable getSelectionModel() {
        return table;
    }

    public QuoteTable getTable() {
        return table;
    }

    public RfqCallback getCallback() {
        return callback;
    }

    public SelectionProvider getSelectionProvider() {
        return this;
    }

    public Selection[] getSelections() {
        return table.getSelections();
    }

    /**
     * While the window is hidden the panel isn't showing, so it isn't ready.
     */
    public boolean isReady() {
        return isShowing();
    }
}

package jclient;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import elrelin.Contract;
import elrelin.ContractList;
import elrelin.ContractSelectionHandler;
import elrelin.SecurityDefinition;

import jfix.Symbol;

import jutils.Logger2;

/**
 * The contract picker: a symbol typed in its field is asked of the server as a security
 * definition; the contracts of the selector's security type that come back are listed, and the
 * one clicked goes to the selection handler. No contract of that type: the handler gets an empty
 * list and the picker closes.
 */
public class ContractPopupMenu extends JPopupMenu {
    private final ClientSession session;
    private final JTextField symbol = new JTextField(10);
    private String selector;
    private SelectionOptions options;
    private ContractSelectionHandler handler;

    ContractPopupMenu(ClientSession session) {
        this.session = session;
        add(symbol);
        symbol.addActionListener(e -> request(symbol.getText().trim()));
    }

    public JTextField getSymbolField() {
        return symbol;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public void setOptions(SelectionOptions options) {
        this.options = options;
    }

    public void setSelectionHandler(ContractSelectionHandler handler) {
        this.handler = handler;
    }

    /** Contracts can be picked while the session is connected. */
    public boolean canSelect() {
        return session.isConnected();
    }

    /** Ready once it knows whom to tell. */
    public boolean isReady() {
        return handler != null;
    }

    public void showPicker(String key, SelectionOptions options, Component invoker) {
        this.selector = key;
        this.options = options;
        show(invoker, 0, invoker.getHeight());
        symbol.requestFocusInWindow();
    }

    private void request(String text) {
        if (text.isEmpty()) {
            return;
        }
        Symbol request = new Symbol();
        request.setSymbol(text.toUpperCase());
        session.requestContractDetails(request, (definition, client, order) -> Logger2.runLater(() -> show(definition)));
    }

    private void show(SecurityDefinition definition) {
        while (getComponentCount() > 1) {
            remove(1);
        }
        for (Object o : definition.getContracts()) {
            final Contract contract = (Contract) o;
            if (selector == null || selector.equals(String.valueOf(contract.getSecType()))) {
                JMenuItem item = new JMenuItem(contract.getDescription() == null || contract.getDescription().isEmpty() ? contract.toString() : contract.getDescription());
                item.addActionListener(e -> choose(contract));
                add(item);
            }
        }
        if (getComponentCount() == 1) {
            setVisible(false);
            handler.onSelection(options, new ContractList(), SelectionState.NONE_FOUND);
            return;
        }
        pack();
    }

    private void choose(Contract contract) {
        ContractList chosen = new ContractList();
        chosen.add(contract);
        setVisible(false);
        handler.onSelection(options, chosen, SelectionState.SELECTED);
    }
}

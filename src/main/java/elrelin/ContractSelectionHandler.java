package elrelin;

import java.awt.Window;

import jclient.SelectionOptions;
import jclient.SelectionState;

/** Gets what a contract picker chose, from the contracts of a security definition. */
public interface ContractSelectionHandler {
    Window getParentWindow();

    void onSelection(SelectionOptions options, ContractList contracts, SelectionState state);
}

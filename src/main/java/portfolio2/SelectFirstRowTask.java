/*
 * Restores the selection kept for the panel, or selects the first table row when there is no
 * snapshot or the saved selection is empty.
 */
package portfolio2;

import jhotkey.selection.Selection;
import jhotkey.selection.SelectionSnapshot;

class SelectFirstRowTask implements Runnable
{
    final SelectionPanel owner;

    SelectFirstRowTask(SelectionPanel pOwner)
    {
        owner = pOwner;
    }

    public void run()
    {
        SelectionSnapshot snapshot = SelectionPanel.getSelectionKeeper(owner).getSnapshot();
        if(snapshot != null)
        {
            Selection selection = snapshot.getSelection();
            // An empty saved selection counts as none, so the first row is selected instead of
            // restoring nothing.
            if(selection.getItems().length <= 0) {
                SelectionPanel.getTable(owner).getSelectionModel().setSelectionInterval(0, 0);
                return;
            }
            SelectionPanel.getSelectionKeeper(owner).restore(selection);
            return;
        }
        SelectionPanel.getTable(owner).getSelectionModel().setSelectionInterval(0, 0);
    }
}

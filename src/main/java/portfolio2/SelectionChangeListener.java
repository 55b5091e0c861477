/*
 * Shows the key and label of the selected table row in the panel's details view once a selection
 * change settles; negative first indexes and in-progress adjustments are ignored.
 */
package portfolio2;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener
{
    final SelectionPanel owner;

    SelectionChangeListener(SelectionPanel plocal)
    {
        owner = plocal;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        if(e.getFirstIndex() < 0) return;
        if (e.getValueIsAdjusting()) return;
        RowPresenter rp = SelectionPanel.getTable(owner).getSelectedItem();
        if (rp != null)
            SelectionPanel.getDetails(owner).display(rp.getKey(), rp.getLabel());
    }
}

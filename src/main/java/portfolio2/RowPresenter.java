package portfolio2;

import jhotkey.selection.Selection;

/** A row of a table panel: the thing it shows, by key and label, and its contract. */
interface RowPresenter extends Selection {
    String getKey();

    String getLabel();
}

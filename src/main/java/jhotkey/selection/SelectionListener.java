package jhotkey.selection;

/** Hears each settled selection of the source it is added to. */
public interface SelectionListener {
    void onSelection(SelectionEvent event);
}

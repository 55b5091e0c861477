package jhotkey.selection;

/** A view a popup menu's actions act on: its selected rows. Its listeners hear each settled selection. */
public interface SelectionSource extends SelectionProvider {
    void addListener(SelectionListener listener);

    void removeListener(SelectionListener listener);
}

package jhotkey.selection;

/** A view whose selected rows the actions act on. */
public interface SelectionProvider {
    Selection[] getSelections();

    boolean isReady();
}

package jhotkey.selection;

/** An action whose enabled state follows the selection. */
public interface Selectable {
    void refreshEnabled(SelectionState selectionState);
}

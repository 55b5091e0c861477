package jhotkey.selection;

/** An action that checks a selection before it runs on it. */
public interface SelectionHandler {
    boolean checkEnabled(SelectionState selectionState);

    boolean isProviderReady(SelectionState selectionState);
}

package jhotkey.selection;

/** The selections of a provider at the moment its actions are checked. */
public class SelectionState {
    private final SelectionProvider provider;
    private final Selection[] selections;

    public SelectionState(SelectionProvider provider) {
        this.provider = provider;
        this.selections = provider.getSelections();
    }

    public SelectionProvider getProvider() {
        return provider;
    }

    public Selection[] getSelections() {
        return selections;
    }
}

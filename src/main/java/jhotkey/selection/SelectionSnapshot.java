package jhotkey.selection;

/** A selection taken from a view, to be put back into it. */
public class SelectionSnapshot {
    private final Selection selection;

    public SelectionSnapshot(Selection selection) {
        this.selection = selection;
    }

    public Selection getSelection() {
        return selection;
    }
}

package jhotkey.selection;

/** A selection source's rows were selected: their items, in row order. */
public class SelectionEvent {
    private final SelectionItem[] items;

    public SelectionEvent(SelectionItem[] items) {
        this.items = items;
    }

    public SelectionItem[] getItems() {
        return items;
    }
}

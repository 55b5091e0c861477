package jhotkey.selection;

/** A view a popup menu's actions act on: its selected rows. */
public interface SelectionSource extends SelectionProvider {
}

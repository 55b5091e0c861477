package jhotkey.selection;

/** A component that knows the selection its actions act on. */
public interface ISelectionProviderLocator {
    SelectionProvider getSelectionProvider();
}

package jclient;

/** How a contract pick ended. */
public enum SelectionState {
    SELECTED, NONE_FOUND
}

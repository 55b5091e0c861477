package jclient;

import jhotkey.selection.SelectionSource;

/** A tab's content whose rows can be selected. */
public interface SelectableContent extends trader.tab.TabContent {
    SelectionSource getSelectionSource();
}

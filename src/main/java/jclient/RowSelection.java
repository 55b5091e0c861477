package jclient;

import jhotkey.selection.Selection;

/** A table row that can be selected. */
public interface RowSelection extends Selection {
}

package jhotkey.selection;

/** An action on the contracts of the selected rows, bound to a menu item and hot key. */
public interface ContractAction {
}

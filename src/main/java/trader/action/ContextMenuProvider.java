package trader.action;

/** Gives a table's context menu the item of its owner's action. */
public interface ContextMenuProvider extends MenuAction {
}

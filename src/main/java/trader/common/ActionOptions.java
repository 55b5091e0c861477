package trader.common;

/** How an action shows in its menus and buttons: as its name alone. */
public class ActionOptions {
}

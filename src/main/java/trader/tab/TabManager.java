package trader.tab;

/**
 * The factory of tab panels. The client registers none yet, so pages open as windows.
 */
public class TabManager {
}

package trader.common;

/** How a panel shows its sizes. */
enum DisplayModes {
    UNITS
}

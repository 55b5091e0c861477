package jsetting;

/** Which orders a page shows. */
public enum ShowOrderType {
    SHOW_ALL_ORDERS
}

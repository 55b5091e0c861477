package trader.common;

/** How an icon is drawn. */
public enum IconStyle {
    DEFAULT
}

package trader.tab;

/** The content a tab shows. */
public interface TabContent {
}

package jclient.selectmenu;

/** An entry of the server's select menu. */
public interface MenuEntry {
    String getSymbol();
}

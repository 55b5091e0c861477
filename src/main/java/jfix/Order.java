package jfix;

/** An order as the security types describe it: its contract and side. */
public interface Order {
    String getSymbol();

    String getCurrency();

    String getExchange();

    String getLocalSymbol();

    String getUnderlyingSymbol();

    String getPrefixText();

    String getSuffixText();

    String getSide();

    String getText();

    String getRight();

    String getExpiry();

    double getStrike();

    double getMultiplier();

    String getTradingClass();

    String getNotes();
}

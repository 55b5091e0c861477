package jclient;

import jfix.FixFields;

/**
 * A position of an account as the server reports it (message type 15): 1 the account, 6008 the
 * contract id, 55 symbol, 167 security type, 15 currency, 53 the quantity held, 6 its average
 * cost, 44 the market price, 6093 the market value, 6094 the unrealized and 6095 the realized
 * P&L, 6097 the account's base currency and 6096 the currency's rate in it (absent when the server
 * has none).
 */
public class PositionUpdate {
    private final FixFields fields;

    public PositionUpdate(String message) {
        fields = new FixFields(message);
    }

    private double number(int tag) {
        return fields.hasTag(tag) ? Double.parseDouble(fields.getString(tag)) : Double.NaN;
    }

    public String getAccount() {
        return fields.getString(1);
    }

    public int getConid() {
        return fields.hasTag(6008) ? fields.getInt(6008) : 0;
    }

    public String getSymbol() {
        return fields.getString(55);
    }

    public String getSecType() {
        return fields.getString(167);
    }

    public String getCurrency() {
        return fields.getString(15);
    }

    public double getPosition() {
        return number(53);
    }

    public double getAverageCost() {
        return number(6);
    }

    public double getMarketPrice() {
        return number(44);
    }

    public double getMarketValue() {
        return number(6093);
    }

    public double getUnrealizedPnl() {
        return number(6094);
    }

    public double getRealizedPnl() {
        return number(6095);
    }

    public String getBaseCurrency() {
        return fields.getString(6097);
    }

    /** The currency's rate in the base currency; NaN when unknown. */
    public double getRate() {
        return number(6096);
    }
}

/*
 * Reads an order's execution report fields once at construction into id, status, text status and
 * buying power, and keeps the field set for later symbol, expiry, right and text lookups.
 */
package talrenex;

import jfix.FixFields;
import jfix.OrderId;

/**
 * An execution report (35=8) of an order: its id (tag 11), status (39), text status (58) and the
 * buying power left (6092).
 */
public class ExecReport {
    private final OrderId orderId;
    private final char status;
    private final String textStatus;
    private final String buyPower;
    private final FixFields fields;

    public ExecReport(FixFields fields) {
        orderId = new OrderId(fields.getString(11));
        String s = fields.getString(39);
        // A missing or empty tag 39 gives '\0'; otherwise only its first character is kept.
        status = s == null || s.isEmpty() ? '\0' : s.charAt(0);
        textStatus = fields.getString(58);
        buyPower = fields.getString(6092);
        this.fields = fields;
    }

    public OrderId getOrderId() {
        return orderId;
    }

    public char getStatus() {
        return status;
    }

    public String getTextStatus() {
        return textStatus;
    }

    public String getBuyPower() {
        return buyPower;
    }

    public String getSymbol() {
        return fields.getString(55);
    }

    public String getExpiry() {
        return fields.getString(200);
    }

    public String getRight() {
        return fields.getString(201);
    }

    public String getText() {
        // Reads tag 58 afresh from the kept fields, unlike getTextStatus, which returns the copy
        // taken at construction.
        return fields.getString(58);
    }
}

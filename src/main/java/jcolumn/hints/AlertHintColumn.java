package jcolumn.hints;

import jcolumn.NonEditableOrderColumn;

/** The alert hints of a composite order cell: a price alert, a time alert, a triggered alert. */
public class AlertHintColumn extends NonEditableOrderColumn {
    public static final AlertHintColumn PRICE_ALERT = new AlertHintColumn(4030, "Price Alert");
    public static final AlertHintColumn TIME_ALERT = new AlertHintColumn(4031, "Time Alert");
    public static final AlertHintColumn ALERT_TRIGGERED = new AlertHintColumn(4032, "Alert Triggered");

    private AlertHintColumn(int id, String name) {
        super(id, name, 0);
    }

    @Override
    public Object getValue(jclient.OrderRow order) {
        return getHeaderText();
    }
}

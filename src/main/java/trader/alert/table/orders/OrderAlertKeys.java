package trader.alert.table.orders;

/** The key of the alerts an order table shows: the table's model. */
public class OrderAlertKeys {
    public static Object forModel(Object model) {
        return model;
    }
}

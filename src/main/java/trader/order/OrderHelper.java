package trader.order;

import jclient.ClientOrder;

/** What the client may do with an order. A reported order is a plain order (type 0) the client can neither edit nor support legs of. */
public class OrderHelper {
    public static int getType(ClientOrder order) {
        return 0;
    }

    public static boolean isEditable(ClientOrder order) {
        return order.getFixState().isLive();
    }

    public static boolean isSupported(ClientOrder order) {
        return order.isComboOrder();
    }
}

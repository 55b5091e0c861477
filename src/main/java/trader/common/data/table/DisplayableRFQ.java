package trader.common.data.table;

import jclient.OrderContractDetails;
import jclient.OrderRow;

/** The row of a request for quote in a quote table. */
public class DisplayableRFQ extends OrderRow {
    public DisplayableRFQ(OrderContractDetails rfq) {
        super(rfq);
    }
}

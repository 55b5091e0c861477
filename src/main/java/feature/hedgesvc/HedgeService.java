package feature.hedgesvc;

import jclient.ClientSession;

/** Places the session's hedge orders, each a market order of its contract for its account, and tells the listener of each. */
public class HedgeService {
    private final ClientSession session;

    public HedgeService(ClientSession session) {
        this.session = session;
    }

    public void submit(HedgeOrder[] hedges, HedgeListener listener) {
        for (HedgeOrder hedge : hedges) {
            if (hedge.getContract() == null) {
                listener.onError(hedge, new HedgeError(HedgeError.Code.UNKNOWN_EC, "no contract details"));
                continue;
            }
            session.getOrderDispatcher().place(hedge.getContract(), hedge.getSide(), hedge.getSize(), hedge.getAccount());
            listener.onReady(hedge);
        }
    }
}

package jclient;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

/**
 * The session's market, deep, pair and listing-exchange data requests of the depth panel. The
 * entries are the session's contracts of each exchange, whose prices the server streams with the
 * exchange in tag 207; a handler hears of them once, a market data handler again on each price
 * until the caller removes the price listener that its request returns from the entry.
 */
public class DepthDataRequester {
    /** Hears of the entries a request answers. */
    public interface Handler {
        void onData(ContractDetails[] entries);
    }

    private final ClientSession session;

    public DepthDataRequester(ClientSession session) {
        this.session = session;
    }

    /** Market data of the entry; returns the price listener it adds to the entry. */
    public trader.common.data.ContractDataListener request(final ContractDetails entry, Object options, final Handler handler) {
        answer(new ContractDetails[] { entry }, handler);
        return onPrice(entry, () -> handler.onData(new ContractDetails[] { entry }));
    }

    /** Deep data of the entry; the listener hears of each change. Returns the price listener it adds to the entry. */
    public trader.common.data.ContractDataListener request(final ContractDetails entry, Object options, Handler handler, final DepthDataListener listener) {
        trader.common.data.ContractDataListener prices = onPrice(entry, () -> listener.depthChanged(entry));
        handler.onData(new ContractDetails[] { entry });
        return prices;
    }

    /** The entries of the pairs, each the contract of the pair's conid on the pair's exchange. */
    public void request(ArConidExchangePair pairs, Handler handler) {
        java.util.List<ContractDetails> entries = new java.util.ArrayList<ContractDetails>();
        for (ConidExchangePair pair : pairs) {
            ContractDetails contract = session.getContractManager().getContract(pair.getConid());
            if (contract != null) {
                entries.add(session.getContractManager().getExchangeContract(contract, pair.getExchange()));
            }
        }
        answer(entries.toArray(new ContractDetails[entries.size()]), handler);
    }

    /** The entry of the conid on its listing exchange. */
    public void request(int conid, String exchange, String requester, Handler handler) {
        ArConidExchangePair pairs = new ArConidExchangePair();
        pairs.add(new ConidExchangePair(conid, exchange));
        request(pairs, handler);
    }

    /** Adds to the entry, and returns, a listener that runs the task on each of its prices. */
    private static trader.common.data.ContractDataListener onPrice(ContractDetails entry, final Runnable task) {
        trader.common.data.ContractDataListener prices = new trader.common.data.ContractDataListener() {
            public void contractUpdated(ContractDetails contract) {
                task.run();
            }

            public void onMessage(String message) {
            }
        };
        entry.addListener(prices);
        return prices;
    }

    private static void answer(final ContractDetails[] entries, final Handler handler) {
        jutils.Logger2.runLater(() -> handler.onData(entries));
    }
}

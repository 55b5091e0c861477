package talrenex;

import jclient.ContractDetails;

import trader.common.data.ContractDataListener;

/**
 * Takes the market prices of a row's contract into the row (its execution's price record is its
 * commission, CommissionCache's). A row's callbacks are equal, so that it subscribes once.
 */
class InstrumentCallback implements ContractDataListener {
    private final PositionNode node;

    InstrumentCallback(PositionNode node) {
        this.node = node;
    }

    void onPrice(double price) {
        node.setMarketPrice(price);
    }

    /** The contract's prices changed: its market price (the mark, else the last, else the close). */
    public void contractUpdated(ContractDetails contract) {
        onPrice(contract.getMarketData().getMarketPrice());
    }

    public void onMessage(String message) {
    }

    public boolean equals(Object o) {
        return o instanceof InstrumentCallback && ((InstrumentCallback) o).node == node;
    }

    public int hashCode() {
        return System.identityHashCode(node);
    }
}

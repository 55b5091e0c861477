package talrenex;

/** Takes the market prices of a row's contract into its execution. */
class InstrumentCallback {
    private final PositionNode node;

    InstrumentCallback(PositionNode node) {
        this.node = node;
    }

    void onPrice(double price) {
        node.getNode().setPriceRecord(new PriceRecord(price, node.getNode().getComboKey()), true);
    }
}

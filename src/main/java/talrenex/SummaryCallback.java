package talrenex;

/** Takes the server's totals of a summary row: the summary is drawn again. */
class SummaryCallback {
    final TradeSummaryTable owner;

    SummaryCallback(TradeSummaryTable owner) {
        this.owner = owner;
    }

    void onTotals() {
        owner.fireDataChanged();
    }
}

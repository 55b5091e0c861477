package trader.common;

import jfix.ConidExchangePair;

import jtscomponents.ActionButton;

/**
 * A row of the depth panel: the contract's entry on one exchange (a row of a conid-exchange pair,
 * which requests the exchange's data) or the contract's own entry.
 */
class DepthRow {
    private final String key;
    private final String exchange;
    private final boolean requestsExchange;
    private jclient.ContractDetails entry;
    private ActionButton button;
    private boolean primary;
    private boolean shown;
    private boolean selected;

    DepthRow(ConidExchangePair pair) {
        key = pair.getKey();
        exchange = pair.getExchange();
        requestsExchange = true;
    }

    DepthRow(jclient.ContractDetails entry) {
        key = entry.getKey();
        exchange = entry.getExchange();
        requestsExchange = false;
        this.entry = entry;
    }

    String getKey() {
        return key;
    }

    String getExchange() {
        return exchange;
    }

    boolean requestsExchange() {
        return requestsExchange;
    }

    jclient.ContractDetails getEntry() {
        return entry;
    }

    void setEntry(jclient.ContractDetails entry) {
        this.entry = entry;
    }

    /** True once the entry has a bid or an ask. */
    boolean hasData() {
        return entry != null && (entry.getMarketData().hasBid() || entry.getMarketData().hasAsk());
    }

    boolean contributesToTotals() {
        return hasData();
    }

    ActionButton getButton() {
        return button;
    }

    void setButton(ActionButton button) {
        this.button = button;
    }

    boolean isPrimary() {
        return primary;
    }

    void setPrimary(boolean primary) {
        this.primary = primary;
    }

    boolean isShown() {
        return shown;
    }

    void setShown(boolean shown) {
        this.shown = shown;
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }
}

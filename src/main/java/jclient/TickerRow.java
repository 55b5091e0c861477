package jclient;

/**
 * A row of the ticker table: a contract and its market data, or an empty row still waiting for a
 * contract.
 */
public class TickerRow extends TableRow implements OrderContext {
    private final int type;
    private final boolean active;
    private ContractDetails contract;

    public TickerRow(int type, boolean active, ContractDetails contract) {
        this.type = type;
        this.active = active;
        this.contract = contract;
    }

    public int getType() {
        return type;
    }

    /** An active row takes the market data of the contract put into it. */
    public boolean isActive() {
        return active;
    }

    public ContractDetails getContractDetails() {
        return contract;
    }

    public void setContractDetails(ContractDetails contract) {
        this.contract = contract;
    }

    /** The contract's market data once a price of it has come, else null. */
    public MarketData getData() {
        if (contract == null) {
            return null;
        }
        MarketData data = contract.getMarketData();
        return data.hasBid() || data.hasAsk() || data.hasLast() || data.hasClose() ? data : null;
    }

    /** The order the row shows, or null for a contract's row. */
    public Quote getQuote() {
        return null;
    }

    /** The trade the row shows, or null. */
    public trader.common.data.table.TradeInfo getTradeInfo() {
        return null;
    }
}

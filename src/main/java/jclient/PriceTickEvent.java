package jclient;

/**
 * A price of a contract's market data, with the contract's prices after it: what changed is the
 * price the tick carried. The stream carries no sizes, so both sizes read 0.
 */
public class PriceTickEvent extends TickEvent {
    private final PriceType type;
    private final MarketData data;
    private final double price;

    public PriceTickEvent(ContractDetails contractDetails, TickUpdate tick) {
        super(contractDetails);
        this.type = tick.getType();
        this.data = contractDetails.getMarketData();
        this.price = tick.getPrice();
    }

    /** The price the tick carried. */
    public double getPrice() {
        return price;
    }

    public boolean hasBid() {
        return data.hasBid();
    }

    public boolean hasAsk() {
        return data.hasAsk();
    }

    public boolean hasLast() {
        return data.hasLast();
    }

    public boolean hasClose() {
        return data.hasClose();
    }

    public double getBid() {
        return data.getBid();
    }

    public double getAsk() {
        return data.getAsk();
    }

    public double getLast() {
        return data.getLast();
    }

    public double getClose() {
        return data.getClose();
    }

    public boolean isLastChanged() {
        return type == PriceType.LAST;
    }

    public boolean isCloseChanged() {
        return type == PriceType.CLOSE;
    }

    public boolean isBidChanged() {
        return type == PriceType.BID;
    }

    public boolean isAskChanged() {
        return type == PriceType.ASK;
    }

    /** Both sides at once: the stream sends each side alone. */
    public boolean isQuoteChanged() {
        return false;
    }

    public boolean isSizeChanged() {
        return false;
    }

    public int getBidSize() {
        return 0;
    }

    public int getAskSize() {
        return 0;
    }
}

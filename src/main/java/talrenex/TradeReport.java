package talrenex;

/**
 * A trade as the what-if portfolios replay it (portfolio2.PortfolioIo.recordTrade): its execution id,
 * a sequence (a later report of the same execution replaces an earlier one), contract, side (49, '1',
 * a buy; any other a sale) and quantity. Details carry a signed value where the report has one.
 */
public class TradeReport {

    /** A value a report may carry in place of its quantity; Double.MAX_VALUE is unset. */
    public static class Details {
        private final double value;

        public Details(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    private final String executionId;
    private final int sequence;
    private final int conid;
    private final int side;
    private final double quantity;
    private final Details details;

    public TradeReport(String executionId, int sequence, int conid, int side, double quantity, Details details) {
        this.executionId = executionId;
        this.sequence = sequence;
        this.conid = conid;
        this.side = side;
        this.quantity = quantity;
        this.details = details;
    }

    /** The report of a session's execution: bought ("BOT") is side 49, sold 50; its quantity the fill's. */
    public static TradeReport of(TradeExecution e, int sequence) {
        return new TradeReport(e.getExecId(), sequence, e.getConid(), "BOT".equals(e.getSideText()) ? 49 : 50,
                e.getSideCode(), null);
    }

    public String getExecutionId() {
        return executionId;
    }

    public int getSequence() {
        return sequence;
    }

    public int getConid() {
        return conid;
    }

    public int getSide() {
        return side;
    }

    public double getQuantity() {
        return quantity;
    }

    public boolean hasDetails() {
        return details != null;
    }

    public Details getDetails() {
        return details;
    }
}

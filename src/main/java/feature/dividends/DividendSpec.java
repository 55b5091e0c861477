package feature.dividends;

/** The dividends the server gave for a symbol: amount@yyyymmdd entries, comma separated. */
public class DividendSpec {
    private final String symbol;
    private final String payments;

    public DividendSpec(String symbol, String payments) {
        this.symbol = symbol;
        this.payments = payments;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getPayments() {
        return payments;
    }
}

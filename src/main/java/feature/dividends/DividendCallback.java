package feature.dividends;

/** The answer to a request for a symbol's dividends. */
public interface DividendCallback {
    void onDividend(DividendUpdate update);

    void onDividendUnavailable();
}

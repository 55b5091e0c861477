package jalrotor;

/** A currency and its rate: the value of one unit in the account's base currency. */
public class CurrencyInfo {
    private final String code;
    private final double rate;

    public CurrencyInfo(String code, double rate) {
        this.code = code;
        this.rate = rate;
    }

    public String getCode() {
        return code;
    }

    public double getRate() {
        return rate;
    }
}

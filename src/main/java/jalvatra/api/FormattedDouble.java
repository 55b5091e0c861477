package jalvatra.api;

/** A number of the risk feed with the text it shows as (a price in its contract's format). */
public class FormattedDouble {
    private final Double value;
    private final String formatted;

    public FormattedDouble(Double value, String formatted) {
        this.value = value;
        this.formatted = formatted;
    }

    public Double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return formatted;
    }
}

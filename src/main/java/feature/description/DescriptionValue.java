package feature.description;

/** A number of a description, shown with decimals or as a whole number. */
public class DescriptionValue {
    private final double value;
    private final boolean decimals;

    public DescriptionValue(double value, boolean decimals) {
        this.value = value;
        this.decimals = decimals;
    }

    public String toString() {
        return decimals ? String.valueOf(value) : String.valueOf((long) value);
    }
}

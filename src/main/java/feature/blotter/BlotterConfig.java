package feature.blotter;

/** The blotter's settings: how many earlier days of orders it shows (0: today's alone). */
public class BlotterConfig {
    private int oldOrderDays;

    public int getOldOrderDays() {
        return oldOrderDays;
    }

    public void setOldOrderDays(int days) {
        oldOrderDays = days;
    }
}

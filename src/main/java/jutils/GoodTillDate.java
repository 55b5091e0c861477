package jutils;

/** The date (yyyyMMdd) and time an order stays good until; empty for none. */
public class GoodTillDate {
    private String date = "";
    private String time = "";

    /** Takes what the other one has set. */
    public void merge(GoodTillDate other) {
        if (Logger2.isNotEmpty(other.date)) {
            date = other.date;
        }
        if (Logger2.isNotEmpty(other.time)) {
            time = other.time;
        }
    }

    public String toString() {
        return (date + " " + time).trim();
    }
}

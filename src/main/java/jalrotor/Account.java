/*
 * Keeps one account-report record: each setTag method stores its value under its tag number in one
 * map that get reads back, while the date and reference text stay in separate fields outside it.
 */
package jalrotor;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** One record of the server's account report: its currency (tag 15), values by tag, date (6066) and the report's reference text (8004). */
public class Account {
    /**
     * Insertion order is kept, so toString lists tags in the order their setters first ran;
     * setting a tag again replaces its value without moving it.
     */
    private final Map<Integer, Object> values = new LinkedHashMap<Integer, Object>();
    private Date date;
    private String refText;

    /** The value the report gave for the tag, or null. */
    public Object get(int tag) {
        // The int tag boxes to an Integer key like the setters' keys; a tag never set gives null.
        return values.get(tag);
    }

    public void setTag15(String currency) { values.put(15, currency); }
    public void setTag9806(double value) { values.put(9806, value); }
    public void setTag9807(double value) { values.put(9807, value); }
    public void setTag9808(double value) { values.put(9808, value); }
    public void setTag9809(double value) { values.put(9809, value); }
    public void setTag9810(double value) { values.put(9810, value); }
    public void setTag6099(double value) { values.put(6099, value); }
    public void setTag6100(double value) { values.put(6100, value); }
    public void setTag9818(double value) { values.put(9818, value); }
    public void setTag9819(double value) { values.put(9819, value); }
    public void setTag9820(double value) { values.put(9820, value); }
    public void setTag6242(double value) { values.put(6242, value); }
    public void setTag6483(double value) { values.put(6483, value); }
    /**
     * This tag is stored as text, and storing it leaves the date field unset.
     */
    public void setTag6066(String value) { values.put(6066, value); }

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public String getRefText() { return refText; }
    public void setRefText(String refText) { this.refText = refText; }

    public String toString() {
        return values + " " + refText;
    }
}

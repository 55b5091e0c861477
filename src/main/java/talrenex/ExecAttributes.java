/*
 * Wraps an execution report and reads each order-side field from it by tag on every call. The
 * order text is the one exception: it is copied once at construction and can then be replaced
 * without touching the report.
 */
package talrenex;

import jfix.DescriptionFormatter;

/**
 * The order side of an execution as its report gives it: contract (conid 6008, security type 167,
 * currency 15, local symbol 6035, underlying 311, expiry 200, right 201, strike 202), order text.
 */
public class ExecAttributes {
    private final ExecutionReport report;
    /**
     * Copied from the report in the constructor; setTextO replaces only this copy, and getTextO
     * never reads the report again.
     */
    private String textO;

    private ExecAttributes(ExecutionReport report) {
        this.report = report;
        this.textO = report.getTextO();
    }

    public static ExecAttributes create(Integer sessionId, ExecutionReport report) {
        return new ExecAttributes(report);
    }

    public DescriptionFormatter getFormatter() {
        return DescriptionFormatter.fromString(report.text(167));
    }

    public int getConid() {
        return report.getFields().getInt(6008);
    }

    public String getComboKey() {
        return report.text(15);
    }

    /**
     * The report's number for the tag, narrowed to float, so large or finely divided values may
     * lose precision.
     */
    public float getFloatValue() {
        return (float) report.number(38, 0);
    }

    /** The price type (tag 423). */
    public char getCharB() {
        // An empty tag text gives the character '2'; otherwise the text's first character is used.
        String s = report.text(423);
        return s.isEmpty() ? '2' : s.charAt(0);
    }

    public String getTextJ() {
        return report.text(6035);
    }

    public String getTextK() {
        return report.text(311);
    }

    public String getTextL() {
        return report.text(200);
    }

    public String getTextM() {
        return report.text(201);
    }

    public String getTextN() {
        return report.text(202);
    }

    public String getTextO() {
        return textO;
    }

    public void setTextO(String text) {
        textO = text;
    }

    public String getTextP() {
        return report.text(55);
    }

    public String getTextQ() {
        return report.text(207);
    }

    public boolean isUFlag() {
        return report.getFields().getBoolean(6069);
    }

    public String getOrderString() {
        return report.text(40);
    }

    public String getOrderLabel() {
        return report.text(6068);
    }
}

package jfix;

/** One tag=value field of a message, read in the order the message has them. */
public class FieldRecord {
    private final int tag;
    private final String value;

    public FieldRecord(int tag, String value) {
        this.tag = tag;
        this.value = value;
    }

    public int getTag() {
        return tag;
    }

    public String getString() {
        return value;
    }

    /** The value as a number; 0 when it is missing or not a number. */
    public int getInt() {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value as a number; 0 when it is missing or not a number. */
    public double getDouble() {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getPrice() {
        return getDouble();
    }

    /** A FIX boolean: Y or 1. */
    public boolean getBoolean() {
        return "Y".equals(value) || "1".equals(value);
    }

    /** The first character of the value, or 0 for an empty value. */
    public char getChar() {
        return value == null || value.length() == 0 ? '\0' : value.charAt(0);
    }

    /** The security type the value names (tag 167). */
    public DescriptionFormatter getSecType() {
        return DescriptionFormatter.fromString(value);
    }

    /** True when the value is the given text. */
    public boolean matches(String text) {
        return value != null && value.equals(text);
    }

    public String toString() {
        return tag + "=" + value;
    }
}

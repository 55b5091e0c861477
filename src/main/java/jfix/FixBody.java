package jfix;

/**
 * A FIX message body: encode writes its fields as tag=value, each ended by
 * Config.FIELD_SEPARATOR. A field with a null value is left out.
 */
public abstract class FixBody {
    public abstract void encode(StringBuffer buf);

    protected static void addField(StringBuffer buf, int tag, String value) {
        if (value != null) {
            buf.append(tag).append('=').append(value).append(Config.FIELD_SEPARATOR);
        }
    }

    protected static void addField(StringBuffer buf, int tag, int value) {
        addField(buf, tag, String.valueOf(value));
    }

    protected static void addField(StringBuffer buf, int tag, double value) {
        addField(buf, tag, String.valueOf(value));
    }
}

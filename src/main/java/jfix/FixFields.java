package jfix;

import java.util.LinkedHashMap;
import java.util.Map;

/** The fields of a received message by tag, read from its tag=value text; a repeated tag keeps its last value. */
public class FixFields extends FixBody {
    private final Map<Integer, String> fields = new LinkedHashMap<Integer, String>();

    public FixFields(String message) {
        MessageReader reader = new MessageReader(message);
        while (reader.hasNext()) {
            FieldRecord field = reader.next();
            fields.put(field.getTag(), field.getString());
        }
    }

    public boolean hasTag(int tag) {
        return fields.containsKey(tag);
    }

    /** The tag's value, or null when the message does not have the tag. */
    public String getString(int tag) {
        return fields.get(tag);
    }

    public String getField(int tag) {
        return getString(tag);
    }

    /** The tag's number; 0 when the tag is missing or holds no number. */
    public int getInt(int tag) {
        return new FieldRecord(tag, fields.get(tag)).getInt();
    }

    /** A FIX boolean: true when the tag holds Y or 1; false when it holds N or is missing. */
    public boolean getBoolean(int tag) {
        return new FieldRecord(tag, fields.get(tag)).getBoolean();
    }

    /** Writes the fields back as they came. */
    public void encode(StringBuffer buf) {
        for (Map.Entry<Integer, String> field : fields.entrySet()) {
            addField(buf, field.getKey(), field.getValue());
        }
    }
}

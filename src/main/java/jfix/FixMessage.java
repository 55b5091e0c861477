package jfix;

import java.util.HashMap;
import java.util.Map;

/** A FIX message the server sent, read from its tag=value fields, each ended by Config.FIELD_SEPARATOR. */
public class FixMessage {
    private final Map<Integer, String> fields = new HashMap<Integer, String>();

    public FixMessage(String message) {
        for (String field : message.split(String.valueOf(Config.FIELD_SEPARATOR))) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                fields.put(Integer.valueOf(field.substring(0, eq)), field.substring(eq + 1));
            }
        }
    }

    /** The tag's value, or null when the message does not have the tag. */
    public String getString(int tag) {
        return fields.get(tag);
    }

    /** A FIX boolean: true when the tag holds Y; false when it holds N or is missing. */
    public boolean getBoolean(int tag) {
        return "Y".equals(fields.get(tag));
    }
}

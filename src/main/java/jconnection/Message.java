package jconnection;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A message of the session layer: FIX tag=value fields ended by SOH, framed as
 * 8=FIX.4.1|9=body length|35=type|...|10=checksum|. Its type is the number in tag 35. A tag may
 * repeat (a repeating group); get gives its first value.
 */
public class Message {
    public static final char SOH = '\001';
    private static final String BEGIN = "8=FIX.4.1" + SOH + "9=";

    private final List<Map.Entry<Integer, String>> fields = new ArrayList<Map.Entry<Integer, String>>();

    public Message(int type) {
        set(35, type);
    }

    private Message() {
    }

    /** A message of the given type with the fields of a tag=value body. */
    public static Message of(int type, String body) {
        Message message = new Message(type);
        for (String field : body.split(String.valueOf(SOH))) {
            int eq = field.indexOf('=');
            if (eq > 0 && !field.startsWith("35=")) {
                message.add(Integer.parseInt(field.substring(0, eq)), field.substring(eq + 1));
            }
        }
        return message;
    }

    /** The number in tag 35, or -1 when it is not a number. */
    public int getType() {
        try {
            return Integer.parseInt(get(35));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String get(int tag) {
        for (Map.Entry<Integer, String> field : fields) {
            if (field.getKey() == tag) {
                return field.getValue();
            }
        }
        return null;
    }

    public Message set(int tag, Object value) {
        for (Map.Entry<Integer, String> field : fields) {
            if (field.getKey() == tag) {
                field.setValue(String.valueOf(value));
                return this;
            }
        }
        return add(tag, value);
    }

    /** Adds the field after the others, even when the tag is there already. */
    private Message add(int tag, Object value) {
        fields.add(new java.util.AbstractMap.SimpleEntry<Integer, String>(tag, String.valueOf(value)));
        return this;
    }

    /** The fields as tag=value text, each ended by SOH. */
    public String body() {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<Integer, String> field : fields) {
            body.append(field.getKey()).append('=').append(field.getValue()).append(SOH);
        }
        return body.toString();
    }

    public byte[] toBytes() {
        String body = body();
        String head = BEGIN + body.getBytes(StandardCharsets.UTF_8).length + SOH;
        byte[] text = (head + body).getBytes(StandardCharsets.UTF_8);
        int sum = 0;
        for (byte b : text) {
            sum += b & 0xff;
        }
        return (head + body + "10=" + String.format("%03d", sum % 256) + SOH).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Takes the first whole message out of the buffer, or returns null while it is incomplete.
     * Bytes before a message start are dropped.
     */
    public static Message parse(InputBuffer input) {
        synchronized (input) {
            String text = new String(input.getBuffer(), 0, input.getLength(), StandardCharsets.ISO_8859_1);
            int start = text.indexOf(BEGIN);
            if (start < 0) {
                return null;
            }
            int lengthEnd = text.indexOf(SOH, start + BEGIN.length());
            if (lengthEnd < 0) {
                return null;
            }
            int bodyEnd = lengthEnd + 1 + Integer.parseInt(text.substring(start + BEGIN.length(), lengthEnd));
            int end = text.indexOf(SOH, bodyEnd);
            if (bodyEnd > text.length() || end < 0) {
                return null;
            }
            byte[] body = new byte[bodyEnd - lengthEnd - 1];
            System.arraycopy(input.getBuffer(), lengthEnd + 1, body, 0, body.length);
            input.consume(end + 1);
            Message message = new Message();
            for (String field : new String(body, StandardCharsets.UTF_8).split(String.valueOf(SOH))) {
                int eq = field.indexOf('=');
                if (eq > 0) {
                    message.add(Integer.valueOf(field.substring(0, eq)), field.substring(eq + 1));
                }
            }
            return message;
        }
    }

    public String toString() {
        return body().replace(SOH, '|');
    }
}

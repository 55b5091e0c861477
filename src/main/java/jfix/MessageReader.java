package jfix;

import java.util.NoSuchElementException;

/** Reads the tag=value fields of a message one by one, in their order, repeated tags included. */
public class MessageReader {
    private final String text;
    private int pos;

    public MessageReader(String text) {
        this.text = text == null ? "" : text;
        skipEmpty();
    }

    public boolean hasNext() {
        return pos < text.length();
    }

    /** The next field; a field without a number before its '=' has tag 0. */
    public FieldRecord next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int end = text.indexOf(Config.FIELD_SEPARATOR, pos);
        if (end < 0) {
            end = text.length();
        }
        String field = text.substring(pos, end);
        pos = end + 1;
        skipEmpty();
        int eq = field.indexOf('=');
        int tag = 0;
        try {
            tag = Integer.parseInt(eq < 0 ? field : field.substring(0, eq));
        } catch (NumberFormatException e) {
            tag = 0;
        }
        return new FieldRecord(tag, eq < 0 ? "" : field.substring(eq + 1));
    }

    private void skipEmpty() {
        while (pos < text.length() && text.charAt(pos) == Config.FIELD_SEPARATOR) {
            pos++;
        }
    }
}

package jfix;

/**
 * A news bulletin as the server sends it: tag 61 its type, 148 its text, 207 the exchange it is
 * about and 6143 its id, each field ended by Config.FIELD_SEPARATOR.
 */
public class NewsBulletin {
    private final char msgType;
    private final String text;
    private final String exchange;
    private final int msgId;

    public NewsBulletin(char msgType, String text, String exchange, int msgId) {
        this.msgType = msgType;
        this.text = text;
        this.exchange = exchange;
        this.msgId = msgId;
    }

    /** Reads the fields of a message; returns null when it has no text (tag 148). */
    public static NewsBulletin parse(String message) {
        char type = '1';
        String text = null, exchange = "";
        int id = 0;
        for (String field : message.split(String.valueOf(Config.FIELD_SEPARATOR))) {
            int eq = field.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String tag = field.substring(0, eq), value = field.substring(eq + 1);
            if (tag.equals("61") && value.length() > 0) {
                type = value.charAt(0);
            } else if (tag.equals("148")) {
                text = value;
            } else if (tag.equals("207")) {
                exchange = value;
            } else if (tag.equals("6143") && value.length() > 0) {
                id = Integer.parseInt(value);
            }
        }
        return text == null ? null : new NewsBulletin(type, text, exchange, id);
    }

    public char msgType() {
        return msgType;
    }

    public String text() {
        return text;
    }

    public int msgId() {
        return msgId;
    }

    public String toString() {
        return "id=" + msgId + " type=" + msgType + " exchange=" + exchange + " text=" + text;
    }
}

package jfix;

/**
 * A FIX message: one the server sent, read from its tag=value fields, each ended by
 * Config.FIELD_SEPARATOR, or one the client builds, of a message type (tag 35).
 */
public class FixMessage extends FixFields {
    private char msgType;

    public FixMessage(String message) {
        super(message);
    }

    public FixMessage(char msgType) {
        super("");
        this.msgType = msgType;
    }

    public char getMsgType() {
        return msgType;
    }

    public void setMsgType(char msgType) {
        this.msgType = msgType;
    }

    /** Writes the fields the message was read with, then those its type adds. */
    @Override
    public void encode(StringBuffer buf) {
        super.encode(buf);
        appendXml(buf);
    }

    /** The fields a message type adds; none here. */
    public void appendXml(StringBuffer buf) {
    }

    protected static void appendField(StringBuffer buf, int tag, String value) {
        addField(buf, tag, value);
    }
}

package jfix;

/**
 * An order message of a type (tag 35: D new, G modify, F cancel, ...): writeMessage writes its
 * fields and finishMessage ends them with the checksum (tag 10) of what was written.
 */
public abstract class OrderEvent extends FixMessage {
    protected OrderEvent(char msgType) {
        super(msgType);
    }

    public abstract void writeMessage(StringBuffer buf);

    public void encode(StringBuffer buf) {
        writeMessage(buf);
    }

    protected void finishMessage(StringBuffer buf, String text) {
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            sum += text.charAt(i) & 0xff;
        }
        addField(buf, 10, String.format("%03d", sum % 256));
    }
}

/*
 * Builds an order tag that holds a kind code and optional text, or reads one from a message, and
 * encodes it as fields. Tags made by the factories get a serial from a static counter shared by
 * every instance. Tags read from a message keep serial 0.
 */
package jfix;

import jutils.Logger2;

public class FixOrderTag extends FixBody {
    private static int sequenceNumber = 0;

    /**
     * The private kinds can only be built through factories that also take text. The public kinds
     * have factories without text.
     */
    private static final int KIND_TEXT = 2;
    private static final int KIND_SIZE = 6;
    private static final int KIND_QUANTITY = 10;

    public static final int KIND_ALL = 4;
    public static final int KIND_ROUTE = 8;
    public static final int KIND_NEXT = 9;


    public int getKind() { return kind; }
    public String getText() { return text; }

    public void setText(String text) {
        this.text = text;
    }

    public static FixOrderTag ofKindAll() {
        return new FixOrderTag(KIND_ALL);
    }

    public static FixOrderTag ofKindTextSized(String label) {
        return new FixOrderTag(KIND_TEXT, label);
    }

    public static FixOrderTag ofKindRoute() {
        return new FixOrderTag(KIND_ROUTE);
    }

    public static FixOrderTag ofKindSized(String sized) {
        return new FixOrderTag(KIND_SIZE, sized);
    }

    public static FixOrderTag ofKindNext() {
        return new FixOrderTag(KIND_NEXT);
    }

    public static FixOrderTag ofKindQuantity(String quantity) {
        return new FixOrderTag(KIND_QUANTITY, quantity);
    }

    private FixOrderTag(int kind, String text) {
        this(kind);
        this.text = text;
    }

    private FixOrderTag(int kind) {
        this.kind = kind;
        this.serial = sequenceNumber++;
    }

    /**
     * Reads kind from 6157 and text from 6118. Serial is not read, so it stays 0 and re-encoding
     * writes 0 under 6158.
     */
    public FixOrderTag(FixMessage msg) {
        this.kind = msg.getInt(6157);
        this.text = msg.getString(6118);
    }

    private int kind;
    private String text;
    private int serial;

    @Override
    public void encode(StringBuffer sb) {
        addField(sb, 6040, 31);
        addField(sb, 6157, this.kind);
        addField(sb, 6158, serial);

        // Text is written only when Logger2 finds it non-empty, so null or empty text adds no 6118
        // field.
        if (Logger2.isNotEmpty(this.text)) {
            addField(sb, 6118, this.text);
        }
    }
}

package elrelin;

/** Sets the per-conid field of tag 6479 on the contracts of its conid. */
class OrderEvent extends FieldSetter {
    OrderEvent(String value) {
        super(6479, value);
    }
}

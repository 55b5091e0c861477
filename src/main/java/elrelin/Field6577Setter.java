package elrelin;

/** Sets the per-conid field of tag 6577 on the contracts of its conid. */
class Field6577Setter extends FieldSetter {
    Field6577Setter(int value) {
        super(6577, value);
    }
}

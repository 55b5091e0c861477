package elrelin;

/** Sets the per-conid field of tag 6477 on the contracts of its conid. */
class Field6477Setter extends FieldSetter {
    Field6477Setter(boolean value) {
        super(6477, value);
    }
}

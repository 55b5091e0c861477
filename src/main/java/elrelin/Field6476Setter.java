package elrelin;

/** Sets the per-conid field of tag 6476 on the contracts of its conid. */
class Field6476Setter extends FieldSetter {
    Field6476Setter(String value) {
        super(6476, value);
    }
}

package elrelin;

/** Sets the per-conid field of tag 6345 on the contracts of its conid. */
class Field6345Setter extends FieldSetter {
    Field6345Setter(String value) {
        super(6345, value);
    }
}

package elrelin;

/** Sets the per-conid field of tag 6472 on the contracts of its conid. */
class Field6472Setter extends FieldSetter {
    Field6472Setter(String value) {
        super(6472, value);
    }
}

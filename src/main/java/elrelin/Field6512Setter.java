package elrelin;

/** Sets the per-conid field of tag 6512 on the contracts of its conid. */
class Field6512Setter extends FieldSetter {
    Field6512Setter(boolean value) {
        super(6512, value);
    }
}

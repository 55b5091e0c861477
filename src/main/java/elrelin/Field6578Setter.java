package elrelin;

/** Sets the per-conid field of tag 6578 on the contracts of its conid. */
class Field6578Setter extends FieldSetter {
    Field6578Setter(double value) {
        super(6578, value);
    }
}

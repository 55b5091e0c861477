package elrelin;

/** Sets the per-conid field of tag 6511 on the contracts of its conid. */
class Field6511Setter extends FieldSetter {
    Field6511Setter(boolean value) {
        super(6511, value);
    }
}

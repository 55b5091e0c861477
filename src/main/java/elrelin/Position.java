package elrelin;

/** Sets the per-conid field of tag 6523 on the contracts of its conid. */
class Position extends FieldSetter {
    Position(String value) {
        super(6523, value);
    }
}

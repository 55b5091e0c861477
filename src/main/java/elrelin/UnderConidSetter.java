package elrelin;

/** Sets the per-conid field of tag 6346 on the contracts of its conid. */
class UnderConidSetter extends FieldSetter {
    UnderConidSetter(int value) {
        super(6346, value);
    }
}

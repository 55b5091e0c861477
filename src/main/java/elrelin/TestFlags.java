package elrelin;

/** Sets the per-conid field of tag 6675 on the contracts of its conid. */
class TestFlags extends FieldSetter {
    TestFlags(boolean value) {
        super(6675, value);
    }
}

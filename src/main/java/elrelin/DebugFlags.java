package elrelin;

/** Sets the per-conid field of tag 6482 on the contracts of its conid. */
class DebugFlags extends FieldSetter {
    DebugFlags(String value) {
        super(6482, value);
    }
}

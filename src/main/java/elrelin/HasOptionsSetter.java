package elrelin;

/** Sets the per-conid field of tag 6376 on the contracts of its conid. */
class HasOptionsSetter extends FieldSetter {
    HasOptionsSetter(boolean value) {
        super(6376, value);
    }
}

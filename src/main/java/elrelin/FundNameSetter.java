package elrelin;

/** Sets the per-conid field of tag 6481 on the contracts of its conid. */
class FundNameSetter extends FieldSetter {
    FundNameSetter(String value) {
        super(6481, value);
    }
}

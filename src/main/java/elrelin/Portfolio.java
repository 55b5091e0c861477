package elrelin;

/** Sets the per-conid field of tag 6473 on the contracts of its conid. */
class Portfolio extends FieldSetter {
    Portfolio(String value) {
        super(6473, value);
    }
}

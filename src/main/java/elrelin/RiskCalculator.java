package elrelin;

/** Sets the per-conid field of tag 6478 on the contracts of its conid. */
class RiskCalculator extends FieldSetter {
    RiskCalculator(String value) {
        super(6478, value);
    }
}

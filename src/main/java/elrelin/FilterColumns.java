package elrelin;

/** The columns the contract filter can show, one list of values each. */
public enum FilterColumns implements ColumnIdEnum {
    SYMBOL("Symbol"), EXPIRY("Expiry"), SECURITY_TYPE("Type"), ISSUER("Issuer"), COMPANY_NAME("Company Name"),
    STRIKE("Strike"), RIGHT("Right"), EXCHANGE("Exchange"), CURRENCY("Currency"), LOCAL_SYMBOL("Local Symbol"),
    TRADING_CLASS("Trading Class"), MATURITY("Maturity"), COMBO_LEGS("Legs");

    private final String label;

    FilterColumns(String label) {
        this.label = label;
    }

    public String getLabel() {
        return ji18n.Language.translate(label);
    }
}

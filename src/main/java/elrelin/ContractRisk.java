package elrelin;

/** What a contract column's values come from: its source text; DEFAULT for stock columns. */
public class ContractRisk {
    public static final ContractRisk DEFAULT = new ContractRisk("");

    private final String source;

    public ContractRisk(String source) {
        this.source = source;
    }

    public String toString() {
        return source;
    }
}

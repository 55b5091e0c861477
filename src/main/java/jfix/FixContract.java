package jfix;

/**
 * The key of a combination with the contract fields it is requested by; the key the server
 * reports (tag 6099) names none of them, so they stay empty.
 */
public class FixContract extends ComboRef implements ContractKey {
    public FixContract(String key) {
        super(key);
    }

    public String getSecType() { return null; }
    public String getExpiry() { return null; }
    public double getStrike() { return 0; }
    public String getRight() { return null; }
    public String getMultiplier() { return null; }
}

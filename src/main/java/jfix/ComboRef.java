package jfix;

/** The key of a combination contract an execution is a leg of. */
public class ComboRef {
    private final String key;

    public ComboRef(String key) {
        this.key = key;
    }

    public boolean equals(Object o) {
        return o instanceof ComboRef && key.equals(((ComboRef) o).key);
    }

    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        return key;
    }
}

package talrenex;

/** The key of executions that form one row: their shared key text and leg index. */
public class Contract2 {
    private final String key;
    private final int index;

    public Contract2(String key, int index) {
        this.key = key == null ? "" : key;
        this.index = index;
    }

    public boolean equals(Object o) {
        return o instanceof Contract2 && ((Contract2) o).key.equals(key) && ((Contract2) o).index == index;
    }

    public int hashCode() {
        return key.hashCode() * 31 + index;
    }

    public String toString() {
        return key + "/" + index;
    }
}

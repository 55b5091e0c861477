package talrenex;

/**
 * A position row as the security types name it: its description code, id code, expiry and right
 * (none unless the row names them); the trades table hands it a click on a row's trailing key.
 */
public interface Position {
    default String getDdex() {
        return null;
    }

    default String getIdCode() {
        return null;
    }

    default String getExpiry() {
        return null;
    }

    default String getRight() {
        return null;
    }

    /** The Key column of a row was clicked: the index of the row's trailing key. */
    void handleClick(int keyIndex);
}

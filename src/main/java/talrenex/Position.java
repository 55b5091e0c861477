package talrenex;

/** A position row as the security types name it: its description code, id code, expiry and right. */
public interface Position {
    String getDdex();

    String getIdCode();

    String getExpiry();

    String getRight();
}

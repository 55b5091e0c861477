package jalvatra.api;

/** An account as the risk plug-in sees it: its id and the name it shows; equal by id. */
public interface AccountITF {
    String account();

    String displayName();
}

package jutils;

/** Whether the direct link (news bulletins handed to the host's user interface) is offered. */
public class DirectLink {
    public static boolean isEnabled() {
        return true;
    }
}

package jfix;

/** The text of an option right: "P" Put, "C" Call, else the right as given. */
public class PutCallFormat {
    public static String format(String right) {
        if ("P".equalsIgnoreCase(right) || "PUT".equalsIgnoreCase(right)) {
            return "Put";
        }
        if ("C".equalsIgnoreCase(right) || "CALL".equalsIgnoreCase(right)) {
            return "Call";
        }
        return jutils.Logger2.emptyIfNull(right);
    }
}

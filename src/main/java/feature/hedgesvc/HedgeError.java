package feature.hedgesvc;

/** Why a hedge order could not be made: its code and its text. */
public class HedgeError {
    /** The codes, named as the risk plug-in's hedge error codes. */
    public enum Code {
        UNKNOWN_EC
    }

    private final Code code;
    private final String message;

    public HedgeError(Code code, String message) {
        this.code = code;
        this.message = message;
    }

    public Code getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

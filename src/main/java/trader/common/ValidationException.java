package trader.common;

/** An input a panel refuses, with the text that tells the user why. */
public class ValidationException extends Exception {
    public ValidationException(String errorText) {
        super(errorText);
    }

    public String getErrorText() {
        return getMessage();
    }
}

package jalrotor;

/** Converts a value of a converted (base-currency) contract into the account's currency. */
public class AccountMath {
    public static double convert(double value, String account, String currency) {
        return value;
    }
}

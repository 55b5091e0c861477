package calvarel;

/** The risk plug-in's trading requests to the program. */
public interface IaTraderIf {
    /** Why a hedge order could not be made, as the plug-in is told. */
    enum HedgeOrderErrorCode {
        UNKNOWN_EC
    }
}

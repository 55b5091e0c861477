package generictick;

/** The market data fields columns subscribe to. */
public class DataFieldConstants {
    /** The auction data: price, volume and imbalance. */
    public static final DataField AUCTION = new DataField(225);
}

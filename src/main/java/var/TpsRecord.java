package var;

/** A contract's price scan as its readers hold it; TheoreticalPriceSet is the one kind. */
public interface TpsRecord {
}

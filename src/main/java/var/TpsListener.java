package var;

/** Told once of the theoretical price set of the contract it registered for. */
public interface TpsListener {
	void onTps(TheoreticalPriceSet tps);
}

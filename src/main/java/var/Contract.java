package var;

/** The server's extended price scan of one contract, in the form the parser reads. */
class Contract {
	private final String text;

	Contract(final String text) {
		this.text = text;
	}

	/** Puts the extended scan's points in the set; false when the answer holds none. */
	boolean parseInto(final String answer, final TheoreticalPriceSet tps) {
		if (answer == null || answer.trim().length() == 0) {
			return false;
		}
		final int conId = tps.getConId();
		final int underlyingId = tps.getUnderlyingId();
		final boolean ok = TheoreticalPriceSetParser.parseInto(answer, tps);
		tps.setConId(conId);
		tps.setUnderlyingId(underlyingId);
		return ok;
	}
}

package var;

import java.util.Vector;

/**
 * Reads the server's price scans: sets separated by ';', each "conid=N und=M pts=x:y,x:y,..."
 * (und optional), x an underlying price and y the contract's theoretical price there.
 */
public class TheoreticalPriceSetParser {
	private final Object owner;

	public TheoreticalPriceSetParser(final Object owner) {
		this.owner = owner;
	}

	public void parseText(final String text, final Vector list) {
		final String[] sets = text.split(";");
		for (int i = 0; i < sets.length; i++) {
			if (sets[i].trim().length() == 0) {
				continue;
			}
			final TheoreticalPriceSet tps = new TheoreticalPriceSet();
			parseInto(sets[i], tps);
			list.add(tps);
		}
	}

	/** Reads one set's fields into the set; false when it holds no point. */
	static boolean parseInto(final String text, final TheoreticalPriceSet tps) {
		final String[] fields = text.trim().split("\\s+");
		for (int i = 0; i < fields.length; i++) {
			final int eq = fields[i].indexOf('=');
			final String key = fields[i].substring(0, eq);
			final String value = fields[i].substring(eq + 1);
			if (key.equals("conid")) {
				tps.setConId(Integer.parseInt(value));
			} else if (key.equals("und")) {
				tps.setUnderlyingId(Integer.parseInt(value));
			} else if (key.equals("pts") && value.length() > 0) {
				tps.getPoints().clear();
				final String[] points = value.split(",");
				for (int p = 0; p < points.length; p++) {
					final int colon = points[p].indexOf(':');
					tps.getPoints().addPoint(Double.parseDouble(points[p].substring(0, colon)),
							Double.parseDouble(points[p].substring(colon + 1)));
				}
			}
		}
		return !tps.isEmpty();
	}
}

package var;

import java.awt.geom.Point2D;

/**
 * A contract's theoretical prices over a scan of its underlying's prices. An empty set stands for
 * a scan given up on.
 */
public class TheoreticalPriceSet implements TpsRecord, calvarel.ia.TheoreticalPriceSetIf {
	private int conId;
	private int underlyingId;
	private final ContractAction points = new ContractAction();
	private double referencePrice = Double.MAX_VALUE;
	private boolean active;
	private boolean valid;
	private boolean hasExtPscan;
	private boolean extPscanOk;

	/** Summed: the prices of the sets added are summed point by point (they share a scan), else the sets' points are kept side by side. */
	private boolean summed;

	public TheoreticalPriceSet() {
	}

	/** A portfolio's set, of the sets added to it; valid until an invalid set is added. */
	public TheoreticalPriceSet(final boolean summed) {
		this.summed = summed;
		this.valid = true;
	}

	/** A set with no points, valid when the status is positive. */
	public static TheoreticalPriceSet create(final int status) {
		final TheoreticalPriceSet tps = new TheoreticalPriceSet();
		tps.valid = status > 0;
		return tps;
	}

	public void add(final TheoreticalPriceSet other) {
		valid = valid && other.isValid();
		if (!summed || isEmpty()) {
			points.addAll(other.getPoints());
			return;
		}
		for (int i = 0; i < points.size() && i < other.getPoints().size(); i++) {
			final Point2D p = (Point2D) points.get(i);
			points.set(i, new Point2D.Double(p.getX(), p.getY() + ((Point2D) other.getPoints().get(i)).getY()));
		}
	}

	/** The set over count underlying prices spread evenly from min to max, its prices read off its scan's lines. */
	public TheoreticalPriceSet resample(final double min, final double max, final int count) {
		final TheoreticalPriceSet result = new TheoreticalPriceSet(false);
		result.setConId(conId);
		result.setUnderlyingId(underlyingId);
		result.setReferencePrice(referencePrice);
		result.valid = valid;
		if (isEmpty()) {
			return result;
		}
		for (int i = 0; i < count; i++) {
			final double x = count == 1 ? min : min + (max - min) * i / (count - 1);
			result.getPoints().addPoint(x, priceAt(x));
		}
		return result;
	}

	private double priceAt(final double x) {
		Point2D below = null;
		Point2D above = null;
		for (int i = 0; i < points.size(); i++) {
			final Point2D p = (Point2D) points.get(i);
			if (p.getX() <= x && (below == null || p.getX() > below.getX())) {
				below = p;
			}
			if (p.getX() >= x && (above == null || p.getX() < above.getX())) {
				above = p;
			}
		}
		if (below == null || above == null || below.getX() == above.getX()) {
			return (below != null ? below : above).getY();
		}
		return below.getY() + (above.getY() - below.getY()) * (x - below.getX()) / (above.getX() - below.getX());
	}

	public static TheoreticalPriceSet createEmpty(final int conId) {
		final TheoreticalPriceSet tps = new TheoreticalPriceSet();
		tps.setConId(conId);
		tps.setUnderlyingId(conId);
		return tps;
	}

	public int getConId() {
		return conId;
	}

	public void setConId(final int conId) {
		this.conId = conId;
	}

	public int getUnderlyingId() {
		return underlyingId;
	}

	public void setUnderlyingId(final int underlyingId) {
		this.underlyingId = underlyingId;
	}

	/** True when the scan is of another contract's prices than its own. */
	public boolean hasUnderlying() {
		return underlyingId > 0 && underlyingId != conId;
	}

	public ContractAction getPoints() {
		return points;
	}

	public ContractAction getPriceScan() {
		return points;
	}

	public boolean isEmpty() {
		return points.isEmpty();
	}

	/** The theoretical price at the middle of the scan, where the underlying is now. */
	public double getBasePrice() {
		return isEmpty() ? Double.MAX_VALUE : ((Point2D) points.get(points.size() / 2)).getY();
	}

	public double getMinPrice() {
		double min = Double.MAX_VALUE;
		for (int i = 0; i < points.size(); i++) {
			min = Math.min(min, ((Point2D) points.get(i)).getX());
		}
		return min;
	}

	public double getMaxPrice() {
		double max = -Double.MAX_VALUE;
		for (int i = 0; i < points.size(); i++) {
			max = Math.max(max, ((Point2D) points.get(i)).getX());
		}
		return max;
	}

	public double getReferencePrice() {
		return referencePrice;
	}

	public void setReferencePrice(final double referencePrice) {
		this.referencePrice = referencePrice;
	}

	public boolean hasExtPscan() {
		return hasExtPscan;
	}

	public void setHasExtPscan(final boolean hasExtPscan) {
		this.hasExtPscan = hasExtPscan;
	}

	public void setExtPscanOk(final boolean extPscanOk) {
		this.extPscanOk = extPscanOk;
	}

	/** Complete once an extended scan it asked for came back good, or when it asked for none. */
	public boolean isComplete() {
		return !hasExtPscan || extPscanOk;
	}

	public void markActive() {
		active = true;
	}

	public boolean isActive() {
		return active;
	}

	/** Valid when it has points and a reference price to read them against. */
	public void updateStatus() {
		valid = !isEmpty() && referencePrice != Double.MAX_VALUE;
	}

	public boolean isValid() {
		return valid;
	}
}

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

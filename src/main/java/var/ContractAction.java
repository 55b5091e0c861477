package var;

import java.awt.geom.Point2D;
import java.util.Vector;

/** The points of a price scan: x the underlying's price, y the contract's theoretical price. */
public class ContractAction extends Vector {
	public void addPoint(final double underlyingPrice, final double price) {
		add(new Point2D.Double(underlyingPrice, price));
	}
}

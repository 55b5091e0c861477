package app.jalvatra;

import jalvatra.api.RiskPositionITF;

/**
 * Interface for filtering RiskPositionITF objects. 
 */
public interface PositionFilter {

	/**
	 * Returns true when the position should be kept.
	 */
	boolean matches( RiskPositionITF pos);

}

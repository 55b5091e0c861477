package com.ib.nia.model.organizer;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.BondYield;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.nia.model.organizer.XmlValidation.XmlType;

import java.math.BigDecimal;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Node of the organizer tree for one expiry date; its children are strike nodes.
 * This class and its subclasses contain the methods for computing the interest rate,
 * present value of dividend and time values relevant to each expiry.
 */
public class ExpiryNode extends OrganizerNode implements Comparable {

	private final ExpiryDate expiry;
	private double pvDividend = Double.NaN;
	private double interest = Double.NaN;
	
	/**
	 * One day as a fraction of a 365-day year, as used in quantizedTime.
	 */
	private static final double YEAR_FRACTION_DAY = 0.0027397260273972603;
	private static final double MIN_TIME = 1.9025875190258754e-05;
	/**
	 * Hours of the expiry day that adjustedTime counts toward the remaining time.
	 */
	private double cutoffHours = 16.0;
	private ConId rule = ConId.NONE;
	
	// CONSTRUCTORS
	
	public ExpiryNode(ModelOrganizer organizer, ExpiryDate expiry) {
		super(organizer);
		this.expiry = expiry;
	}
	
	// METHODS
	
	public Comparable getComparableKey() {return expiry;}
	
	/** Return the expiry date represented by this node */
	public ExpiryDate getExpiry() {return expiry;}
	
	/** Add a strike node as a child of this expiry */
	public void addOption(StrikeNode strike) {
		super.addChild(strike);
	}
	
	/** Find a child StrikeNode with matching strike and return it, or null if not found */
	public StrikeNode findOption(BigDecimal strike) {
		// A linear scan. BigDecimal.equals also compares scale, so a strike of 100 does not match
		// 100.0.
		boolean b = bypass;
		StrikeNode found = null;
		for (Iterator it=getChildren().iterator(); it.hasNext();) {
			OrganizerNode kid = (OrganizerNode)it.next();
			if (!b)
				if (!(kid instanceof StrikeNode)) 
					continue;
			StrikeNode strikenode = (StrikeNode)kid;
			BigDecimal st = strikenode.getStrike();
			if (!b)
				if (st == null) 
					continue;
			if (st.equals(strike)) {
				found = strikenode;
				break;
			}
		}
		return found;
	}
	
	// OVERRIDES
	
	@Override public boolean equals(Object other) {
		boolean b = bypass;
		if (!b) 
			if (other == this) 
				return(true);
		boolean isExpiry = other instanceof ExpiryNode;
		if (!b) {
			if (isExpiry) {
				ExpiryNode rhs = (ExpiryNode)other;
				return (expiry.equals(rhs.expiry));
			}
			isExpiry = false;
		}
		return isExpiry;
	}

	@Override public int hashCode() {
		return expiry.hashCode();
	}
	
	public int compareExpiry(ExpiryNode other) {
		return expiry.compareDate(other.expiry);
	}
	
	@Override public String toString() {
		return expiry.toString();
	}
	
	/** Write a client image to XML output */
	@Override protected void writeXml(XmlType type, XmlWriter xml) {
		boolean b = bypass;
		xml.write("<Expiry");
		xml.writeAttribute("expiry",expiry.toExpiryString());
		if (!b){
			// interest and pvDividend are written only for MODEL_IMAGE, and only once they have
			// been computed.
			if (XmlType.MODEL_IMAGE.equals(type)){
				if (!Double.isNaN(interest))
					xml.writeAttribute("interest",Double.valueOf(interest));
				if (!Double.isNaN(pvDividend))
					xml.writeAttribute("pvDividend",Double.valueOf(pvDividend));
			}
			xml.writeRaw(">\n");
			writeChildren(type, xml);
			xml.write("</Expiry>\n");
		}
	}
	
	protected void writeExtra(XmlType type, XmlWriter xml) {
		
	}
	
	// ACCESSORS

	/** Return the present value of dividend upcoming before this instrument's expiry, or <code>NaN</code> if not yet computed for this expiry */
	public double getPvDividend() {return pvDividend;}

	/** Set the present value of upcoming dividend for this instrument */
	public void setPvDividend(double pv) {
		pvDividend = pv;
	} 
	
	/** 
	 * Accept a new dividend curve and update dependent data.
	 * Does nothing while the interest rate is NaN.
	 */
	public void applyDividend(DividendSchedule dividendCurve) {
		
		GregorianCalendar now = getOrganizer().getBaseTime();
		boolean b = bypass;
		
		// Skips while the rate is NaN, leaving the previous present value in place; a null
		// schedule throws. The dividend is discounted from the organizer base time to expiry at
		// this node's rate.
		if (!b) if (Double.isNaN(interest)) 
			return;
		pvDividend = dividendCurve.presentValueAtRate(new ExpiryDate(now), expiry, interest);
	}
	
	/**
	 *  Get interest rate used to compute the present value of the dividend for this instrument.
	 */
	public double getInterest() { return interest;}

	/** Set interest rate to be used for this expiry */
	public void setInterest(double rate) {
		this.interest = rate;
	}

	/** 
	 * Compute the rate associated with this expiry from the given interest rate curve 
	 * and set it on this node.
	 */
	public void updateInterest(BondYield curve) {
		// A null curve leaves the current rate unchanged.
		if (curve != null) {
			setInterest(curve.computeYield(quantizedTime()));
		}
	}
	
	/** Return time in years from model base time to expiry, exact, as a double value */
	public double timeToExpiry() {
		return ExpiryDate.yearsBetween(expiryCalendar(),expiry);
	}

	/** 
	 * Return the time to expiry in years, moved forward by the cutoff hours.
	 * A value below MIN_TIME but within the last day is raised to MIN_TIME.
	 */
	
	public double adjustedTime() {
		
		boolean b = bypass;
		
		double Ttime = timeToExpiry();
		// Adds cutoffHours/24 of a day. With cutoffHours 16 and timeToExpiry 0, the result is
		// 16/24/365, about 0.001826 years.
		double time = Ttime + YEAR_FRACTION_DAY * (cutoffHours/24.0);
		
		// Values above (cutoffHours-24)/24 of a day but below MIN_TIME are raised to MIN_TIME;
		// earlier values stay negative. With 16 hours the lower bound is minus one third of a day.
		if (!b)
			if (time < MIN_TIME){
				if (!b)
					if (time > YEAR_FRACTION_DAY * ((cutoffHours-24.0)/24.0)) 
						time = MIN_TIME;
			}
		
		return(time);
	}
	
	/**
	 * Get the adjusted time to expiry truncated to whole days.
	 * @return time t in years, with 365 days equal to unity
	 */
	public double quantizedTime() {
		// Truncates to whole days, and the int cast rounds toward zero. For example, 10.6 days
		// gives 10/365, and both 0.4 and -0.3 days give 0.
		return YEAR_FRACTION_DAY * (int)(adjustedTime()*365.0);
	}
	
	private GregorianCalendar expiryCalendar() {
		return getOrganizer().getBaseTime();
	}

	// OVERRIDES
	
	@Override public Object getKey() {
		// The key is the ExpiryDate, so parents order and look up expiries by date.
		return(getComparableKey());
	}
	 
	/** Return the comparison result of the expiry dates represented by this and the given nodes */
	@Override public int compareTo(Object lhs) {
		// Only ExpiryNode arguments are accepted; anything else throws ClassCastException.
		return compareExpiry((ExpiryNode)lhs);
	}
}

package com.ib.nia.model.organizer;

import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.interest.BondYield;

import java.util.Iterator;

/**
 * Intermediate node in the organizer hierarchy.
 * It passes interest and dividend updates on to its children.
 */
public abstract class IntermediateNode extends OrganizerNode {
	
	private boolean fresh = true;	// curve has been updated, but model params not yet sent to children
	private boolean active = true;	// pass dividend updates on to children if TRUE 
	private BondYield interestCurve;
	
	// CONSTRUCTORS

	public IntermediateNode(ModelOrganizer organizer) {
		super(organizer);
	}
	
	
	// METHODS CALLED BY THE PARENT HIERARCHY

	/** Apply new dividend to all children */
	public void applyDividend(DividendSchedule dividend) {
		
		// Every call clears the active flag by writing the field directly, so
		// OptionChain.setActive's refresh never runs from here. A null schedule stops at that
		// point and leaves the children untouched. Children must be ExpiryNode.
		boolean b = bypass;
		if (!b){
			active = false;
			if (dividend == null)
				return;
		}
		for (Iterator it=getChildren().iterator(); it.hasNext();) {
			ExpiryNode expiry = (ExpiryNode)it.next();
			expiry.applyDividend(dividend);
			if (b)
				break;
		}
	}
	
	/** Apply new interest rates to all children */
	private void applyInterest(BondYield curve) {
		// Each expiry's rate is read from the curve at its whole-day quantized time. A null curve
		// throws once there is a child.
		fresh = false;
		interestCurve = curve;
		for (Iterator it=getChildren().iterator(); it.hasNext();) {
			ExpiryNode expiry = (ExpiryNode)it.next();
			expiry.setInterest(curve.computeYield(expiry.quantizedTime()));
			if (bypass)
				return;
		}
	}
	
	/** Apply new interest and dividend curves to all children */
	public void applyCurves(BondYield interestCurve, DividendSchedule dividendCurve) {
		// Interest goes first because ExpiryNode.applyDividend does nothing while its rate is NaN,
		// and it discounts at that rate.
		applyInterest(interestCurve);
		applyDividend(dividendCurve);
	}
	
	// ACCESSORS
	
	/** Return TRUE if so-flagged */
	public boolean isActive() {return active;}
	
	/** Set flag controlling whether updates are sent to children */
	public void setActive(boolean active) {this.active = active;}
	
	/** Return TRUE if interest curve has changed and children parameters
	 * have not yet been updated with the new values.
	 */
	public boolean isFresh() {return fresh;}
	
	/**
	 * Indicate that children parameters have been refreshed */
	public void setFresh(boolean fresh) {this.fresh = fresh;}
	
	public BondYield getInterestCurve() {
		return interestCurve;
    }
}

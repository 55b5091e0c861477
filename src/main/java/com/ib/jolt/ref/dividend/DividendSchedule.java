/*
 * Keeps one contract's dividends as expiry-keyed DividendAmount entries and values them: the
 * present-value methods sum in-window entries through discountValue, and futureValueOnCurve grows
 * that sum to the spot date. serialize writes contract, isDiscrete flag and entries as
 * comma-separated text, and parse rebuilds the schedule through rebase, picking
 * FixedDividendSchedule when the flag is true.
 */
package com.ib.jolt.ref.dividend;

import com.ib.jolt.ref.contract.ConId;
import com.ib.jolt.ref.interest.BondYield;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.ref.time.KeyValue;
import com.ib.jolt.ref.time.TimeMap;
import com.ib.jolt.util.JoltLog;

import java.text.ParseException;
import java.util.ArrayList;

public class DividendSchedule extends TimeMap
{
	public static final String typeCode = "ds";

	public static final DividendSchedule EMPTY = new DividendSchedule(new ConId(0));

	private final ConId m_contract;

    public DividendSchedule( ConId id) {
        m_contract = id;
    }

    /**
     * The hash depends only on the contract id, not on the entries.
     */
    @Override public int hashCode() {
        return m_contract.hashCode();
    }

	public void rebase( DividendPayment payment) {
		putEntry( payment);
	}

    /** Sum of the dividends expiring between the two dates, discounted at a flat rate; entries outside the range are skipped. */
    public double presentValueAtRate(ExpiryDate valuationDate, ExpiryDate spotDate, double rate) {
        double rs = 0;
        for( KeyValue kv : (ArrayList<KeyValue>) getEntries()) {
            ExpiryDate x = (ExpiryDate)kv.getKey();
            DividendAmount div =(DividendAmount)kv.getValue();
            if( DividendPayment.isDateBetween( x, valuationDate.getCalendar(), spotDate.getCalendar())) {
                rs += discountValue( valuationDate, div.getAmount(), x, rate);
            }
        }
        return rs;
    }

    /**
     * Sum of the dividends expiring between the two dates, each discounted
     * at the curve's yield for its own expiry.
     */
    public double presentValueOnCurve(ExpiryDate valuationDate, ExpiryDate spotDate, BondYield curve) {
    	double rs = 0;
    
        for (KeyValue kv : (ArrayList<KeyValue>) getEntries()) {
        	ExpiryDate x = (ExpiryDate)kv.getKey();
            DividendAmount div = (DividendAmount)kv.getValue();
            // The curve yield is looked up for every entry, at that entry's own year fraction from
            // the valuation date, even for entries the range test then skips.
            double rate = curve.computeYield(ExpiryDate.yearFraction(valuationDate, x));
            if( DividendPayment.isDateBetween( x, valuationDate.getCalendar(), spotDate.getCalendar())) {
                rs += discountValue( valuationDate, div.getAmount(), x, rate);
            }
        }
        return rs;
    }

    /**
     * Continuous discounting: with rate 0.05, half a year and a dividend of 2, the result is
     * exp(-0.025) * 2, about 1.951.
     */
    public double discountValue(ExpiryDate startDate, double dividend, ExpiryDate expiryDate, double rate) {
    	double t = ExpiryDate.yearFraction(startDate, expiryDate);
    	return Math.exp( - rate * t) * dividend;
    }
    
    /**
     * Discounts the dividend to startDate, then grows it to forwardDate at forwardRate; a present
     * value of 1.951 with forwardRate 0.04 over one year gives about 2.031.
     */
    public double discountForward(ExpiryDate startDate, double dividend, ExpiryDate expiryDate, double rate, ExpiryDate forwardDate, double forwardRate) {
    	double t = ExpiryDate.yearFraction(startDate, forwardDate);

    	return Math.exp(forwardRate * t) * discountValue(startDate, dividend, expiryDate, rate);
    }

    /** The forward dividend taking into account the drift. */
    public double futureValueOnCurve(ExpiryDate valuationDate, ExpiryDate spotDate, BondYield curve) {
        // One yield, for the whole valuation-to-spot period, compounds the summed present value
        // forward, although each dividend was discounted at its own yield.
        double rate = curve.computeYield( ExpiryDate.yearFraction( valuationDate, spotDate));
        // PV(future date) * exp( ir * t)
        double t = ExpiryDate.yearFraction( valuationDate, spotDate);
        return Math.exp( rate * t) * presentValueOnCurve( valuationDate, spotDate, curve);
    }

   	@Override
   	public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append( m_contract);
		sb.append( "DividendSchedule [");
		for( KeyValue dd : (ArrayList<KeyValue>) getEntries()) {
			ExpiryDate ex = (ExpiryDate)dd.getKey();

			DividendAmount div = (DividendAmount)dd.getValue();
			sb.append( div.getAmount() + "|x:" + ex.toDisplayString() + "|p:"
					+ (div.getDate() == null ? "unknown" : div.getDate().toDisplayString()));

			sb.append( ", ");
		}
		sb.append( "]");
		return sb.toString();
    }

	public ConId getContract() {
		return m_contract;
	}

	@Override
	public Object clone() {
		DividendSchedule ds = null;
		try {
			ds = (DividendSchedule)super.clone();
		} catch( CloneNotSupportedException e) {
			JoltLog.debug(this, "Cannot clone");
		}
		return ds;
	}

	/**
	 * Output looks like "conId,false,amount&payDate@expiry," with a trailing comma; String.split
	 * drops the trailing empty field, so parse reads it back.
	 */
	public String serialize() {
		StringBuilder rs = new StringBuilder();
		rs.append( m_contract + ",");
		rs.append( isDiscrete() + ",");

		for( KeyValue kv : (ArrayList<KeyValue>) getEntries()) {
			ExpiryDate k = (ExpiryDate)kv.getKey();
			DividendAmount v = (DividendAmount)kv.getValue();
			rs.append( v.toString() + "@" + k.toParsableString() + ",");
		}
		
		return rs.toString();
	}

	public static DividendSchedule parse(String s) throws ParseException {
		if( s == null) return null;
		
		DividendSchedule rs = null;
		try {
			String[] fields = s.split(",");
			ConId conId = ConId.parse( fields[0]);
			
			// Boolean.valueOf is true only for "true" in any letter case, so any other flag text
			// gives a plain DividendSchedule.
			if( Boolean.valueOf(fields[1]))
				rs = new FixedDividendSchedule( conId);
			else
				rs = new DividendSchedule( conId);

			for( int i = 2; i < fields.length; i++) 
			{
				String[] amountAndDate = fields[i].split("@");
				DividendAmount amount = DividendAmount.parse( amountAndDate[0]);
				ExpiryDate expDate = new ExpiryDate(amountAndDate[1]);
				DividendPayment dp = new DividendPayment( expDate, amount);
				rs.rebase(dp);
			}
		}
		catch( ParseException e) {
			throw e;
		}
		catch( Exception e) {
			throw new ParseException( s, 0);
		}
		return rs;
	}
	
	public boolean isDiscrete() {
		return false;
	}
}

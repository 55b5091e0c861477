package com.ib.jolt.ref.interest;

import com.ib.jolt.ref.time.DistanceMap;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.ref.time.KeyValue;
import com.ib.jolt.ref.time.TimeMap;
import com.ib.jolt.util.JoltLog;

import java.text.ParseException;
import java.util.Iterator;

import jutils.Logger2;

/**
* A yield curve.
*/
public class RateCurve extends TimeMap {
    public static final String CODE = "ir"; //(i)nterest (r)ate
        
    private final Currency currency;

    public RateCurve(Currency currency) {
        this.currency = currency;
    }
       
    /**
    * Return the yield curve for the specified expiration time.
    */
    public BondYield curveFor(ExpiryDate t) {
        // The cast holds because rekeyByDistance below always returns a BondYield.
        return (BondYield)rekeyByDistance(t);
    }
    
    /**
     * Converts an annual % rate (quarterly compounding) to a continuously compounded rate.
     */
    public static double convertRate(double rate) {
        // rate is a percentage; the 365/36000 factor turns it into a fraction scaled by 365/360,
        // split into four quarters. Example: 4 gives 0.010139 per quarter, and 4*ln(1.010139) =
        // 0.04035.
        double converted = 4 * Math.log(1 + rate*365/36000/4);
        if (Logger2.enabled) {
            Currency.guardCount++;
        }
        return converted;
    }

    @Override
    public DistanceMap rekeyByDistance(ExpiryDate t) {
        // Every call builds a new BondYield for t and fills it with this curve's entries keyed by
        // their distance to t.
        BondYield newCurve = new BondYield(t);
        rebase(newCurve);
        return newCurve;
    }
    
    /**
    * Return the rate currency.
    */
    public Currency getCurrency() { return currency; }
    
    /**
     * Clones this curve.
     */
    public Object clone() {
        RateCurve result = null;
        try {
            // If cloning is refused, the failure is only logged and null is returned.
            result = (RateCurve)super.clone();
        } catch(CloneNotSupportedException ex) {
            JoltLog.debug(this, new Object[]{"Cannot clone"});
        }
        return result;
    }
    
    /**
     * Returns currency followed by the curve entries.
     */
    public String toString() {
        return getCurrency() + super.toString();
    }
        
    public String serialize() {
        StringBuilder sb = new StringBuilder();
        // Output is "CODE,value@date,value@date," with a trailing comma, the form parse reads
        // back. Keys must be ExpiryDate and values Double, or the casts throw ClassCastException.
        sb.append(currency).append(",");
        Iterator iter = getEntries().iterator();
        while (iter.hasNext()) {
            KeyValue kv = (KeyValue)iter.next();
            ExpiryDate k = (ExpiryDate)kv.getKey();
            Double v = (Double)kv.getValue();
            sb.append(v+"@"+k.format()+",");
        }
        return sb.toString();
    }
    
    public static RateCurve parse(String s) throws ParseException {
        if (s == null) return null;
        try {
            // String.split drops trailing empty strings, so the trailing comma from serialize adds
            // no element.
            String[] p = s.split(",");
            Currency c = Currency.fromCode(p[0]);
            RateCurve curve = new RateCurve(c);
            for(int i=1; i<p.length; i++) {
                String[] pair = p[i].split("@");
                Double yield = Double.parseDouble(pair[0]);
                ExpiryDate date = new ExpiryDate(pair[1]);
                KeyValue kv = new KeyValue(date, yield);
                curve.putEntry(kv);
            }
            return curve;
        } catch(ParseException ex) {
            throw ex;
        } catch(Exception ex) {
            throw new ParseException(s,0);
        }
    }
    
    public int hashCode() {
        // The hash uses only the currency, so curves in one currency share a hash whatever their
        // entries.
        return currency.hashCode();
    }
}

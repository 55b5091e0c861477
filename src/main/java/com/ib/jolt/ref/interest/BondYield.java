package com.ib.jolt.ref.interest;

import com.ib.jolt.ref.time.DistanceMap;
import com.ib.jolt.ref.time.ExpiryDate;
import com.ib.jolt.ref.time.KeyValue;

import java.util.Iterator;

/**
* A set of zero coupon yields for an expiration.
*/
public class BondYield extends DistanceMap {    
    /**
     * Returned by computeYield when there are no points.
     */
    public static final double MAX_YIELD = Double.MAX_VALUE;
        
    public BondYield(ExpiryDate t) {
        super(t);
    }        
    
    /**
     * Computes the time-weighted average yield up to the given distance.
     * The distance is annualized time computed as days/365.
     *<p>
     * Returns MAX_YIELD when there are no entries. Beyond the last key the
     * last rate is extended to the requested time.
     */
    public double computeYield(double distance) {
        if (isEmpty()) {
            return MAX_YIELD;
        }
        double inclusiveYieldSum = 0;
        double exclusiveTimeSum = 0;
        // distance is in years; the loop below works in days.
        double bondTime = distance*365.0;
        double yy=0;//find the yield to use at distance
        double dt=0;
        double bt = 0;
        double bt1 = 0;//previous bond's time
        double by = 0;//bond yield
        double by1 = 0;
        boolean isExactMatch = false;  
        int j=0;
        Iterator<KeyValue> iter = getEntries().iterator();
        while (iter.hasNext()) {
            KeyValue item = iter.next();
            bt1 = bt;
            //convert the key to whole days
            bt = (int)(0.333333 + 365 * ((Double)item.getKey()).doubleValue());
            // The first key past the target time closes the sum: only the days up to bondTime
            // count, and the loop stops after this point.
            if (bt > bondTime) { //once we've passed the bond time, we've found the yield to use.
                dt = bondTime-exclusiveTimeSum;
                exclusiveTimeSum = bondTime; //no more yield needed, but sum up the distance.
                isExactMatch = true;
            } else {
                dt = (bt - exclusiveTimeSum);
                exclusiveTimeSum = bt;
            }
            by1 = by;
            by = RateCurve.convertRate(((Double)item.getValue()).doubleValue());
            // The first point has no predecessor, so its own rate covers the span from day zero.
            if (j==0) {
                by1 = by;
            }
            if (exclusiveTimeSum > 0) {
                // Running time-weighted average of continuous rates: the previous average over bt1
                // days, plus dt days at the left point's rate by1. At time zero there is no span
                // to weight, so the rate is taken as is.
                inclusiveYieldSum = (dt*by1+bt1*inclusiveYieldSum)/exclusiveTimeSum;
            } else {
                inclusiveYieldSum = by;
            }
            
            if (isExactMatch) break; //nothing more to sum, stop.
            j++;
        }
        if (!isExactMatch) {
            //past the last key: extend the last rate to the requested time
            yy = (by*(bondTime - exclusiveTimeSum) + (inclusiveYieldSum)*exclusiveTimeSum) / bondTime;
        } else {
            yy = inclusiveYieldSum;
        }             
        return yy;        
    }
    
    /**
     * Return the yield for a secant.
     */
    public double secantYield(double t1, double t2) {
        double y1 = computeYield(t1);   
        double y2 = t2;
        if (y2 == t1) return computeYield(t1);  
        y2 = computeYield(t2);
        // Forward rate from yields multiplied by their times. Example: 2% to t1=1 and 3% to t2=2
        // give (0.06-0.02)/1 = 4%.
        return (y2*t2 - y1*t1) / (t2 - t1);
    }
}

/*
 * Checks that a USD rate curve parses into a yield measured from a base date. The yield is
 * time-weighted across curve points, converted through convertRate, extended flat past the last
 * point, and its secant over a single time equals the point yield. It also checks one dividend's
 * present value at a flat rate.
 */
package com.ib.jolt.ref.interest;

import static com.ib.jolt.ref.interest.RateCurve.convertRate;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ib.jolt.ref.dividend.DividendSchedule;
import com.ib.jolt.ref.time.ExpiryDate;

public class RateCurveTest {

    private static final double EPS = 1e-12;

    @Test
    public void curveYieldsAndDividendsGiveRatesAndPresentValue() throws Exception {
        // Points at half a year (182 days), one and two years; each rate holds from its point on.
        RateCurve curve = RateCurve.parse("USD,2.0@20100702,4.0@20110101,6.0@20120101,");
        BondYield yield = curve.curveFor(new ExpiryDate("20100101"));
        // At 1.5 years, 365 days carry the first rate and 182.5 days (547.5 − 365) carry the
        // second, averaged over the 547.5 days.
        assertEquals((365 * convertRate(2) + 182.5 * convertRate(4)) / 547.5, yield.computeYield(1.5), EPS);
        assertEquals(convertRate(2), yield.computeYield(0.25), EPS);
        assertEquals(convertRate(2), yield.computeYield(1), EPS);

        DividendSchedule dividends = DividendSchedule.parse("8314,false,1.0@20100702,1.0@20110101,");
        // Only the 20100702 dividend, 182 days out, falls before the 20101001 end, so the present
        // value is 1.0·e^(−0.05·182/365).
        assertEquals(Math.exp(-0.05 * 182 / 365.0),
                dividends.presentValueAtRate(new ExpiryDate("20100101"), new ExpiryDate("20101001"), 0.05), EPS);
    }

    @Test
    public void lastRateExtendsPastTheCurveEnd() throws Exception {
        BondYield yield = RateCurve.parse("USD,4.0@20110101,").curveFor(new ExpiryDate("20100101"));
        // Three years lies past the single one-year point, yet the yield is still that point's
        // rate.
        assertEquals(convertRate(4), yield.computeYield(3), EPS);
    }

    @Test
    public void secantOfOneTimeIsTheYieldThere() throws Exception {
        BondYield yield = RateCurve.parse("USD,2.0@20100702,4.0@20110101,").curveFor(new ExpiryDate("20100101"));
        // With both ends at 1.5, the secant reduces to the yield at 1.5.
        assertEquals(yield.computeYield(1.5), yield.secantYield(1.5, 1.5), EPS);
    }
}

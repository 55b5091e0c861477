/*
 * Checks ExpiryDate day arithmetic: a 365-day year fraction across a year end, a leap year's 366
 * days, a negative signed distance, formatting and comparison. It also checks that malformed
 * dates, on their own or inside a rate curve, raise ParseException.
 */
package com.ib.jolt.ref.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.ParseException;

import org.junit.Test;

import com.ib.jolt.ref.interest.RateCurve;

public class ExpiryDateTest {

    @Test
    public void distancesCountDaysAcrossYearEnds() throws Exception {
        ExpiryDate newYearsEve = new ExpiryDate("20091231");
        // One day divided by 365.
        assertEquals(1 / 365.0, ExpiryDate.yearFraction(newYearsEve, new ExpiryDate("20100101")), 1e-15);
        // 2008 is a leap year, so 366 days.
        assertEquals(366, ExpiryDate.daysBetween(new ExpiryDate("20080101").getDate(), new ExpiryDate("20090101").getDate()));
        // Going from the later date back to the earlier one is 365/365 = −1 year.
        assertEquals(-1.0, ExpiryDate.distance(new ExpiryDate("20101231"), newYearsEve), 1e-15);
        assertEquals("20091231", new ExpiryDate(newYearsEve).format());
        assertTrue(newYearsEve.isAtOrBefore(new ExpiryDate("20091231")));
    }

    @Test
    public void badTextIsAParseError() {
        // The inputs are a dashed date, month 13, and a curve whose date has only a year; reaching
        // fail means the text was accepted.
        for (String s : new String[] {"2009-12-31", "20091301", "USD,4.0@2011,"}) {
            try {
                if (s.startsWith("USD")) RateCurve.parse(s); else new ExpiryDate(s);
                fail(s);
            } catch (ParseException expected) {
            }
        }
    }
}

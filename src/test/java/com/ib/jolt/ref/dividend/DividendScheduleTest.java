/*
 * Checks the present value, at 5 %, of a four-dividend schedule from a mid-April valuation date to
 * year end, once with the flag field false and once with it true.
 */
package com.ib.jolt.ref.dividend;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ib.jolt.ref.time.ExpiryDate;

public class DividendScheduleTest {

    /**
     * %s takes the flag; each entry after it pairs an amount with a yyyymmdd date.
     */
    private static final String SCHEDULE = "8314,%s,0.5@20250301,0.5@20250601,0.5@20250901,0.6@20251201,";

    @Test
    public void dividendBeforeTheValuationDateIsSkippedNotTheEnd() throws Exception {
        ExpiryDate from = new ExpiryDate("20250415");
        ExpiryDate to = new ExpiryDate("20251231");
        // March precedes 20250415 and is skipped. June (47 days) gives 0.5·e^(−0.05·47/365) ≈
        // 0.49679, September (139 days) ≈ 0.49057 and December (230 days) ≈ 0.58139, summing to
        // 1.568751.
        assertEquals(1.568751, DividendSchedule.parse(String.format(SCHEDULE, "false")).presentValueAtRate(from, to, 0.05), 1e-6);
        // the fixed schedule discounts the last dividend in range
        double t = ExpiryDate.yearFraction(from, new ExpiryDate("20251201"));
        assertEquals(0.6 * Math.exp(-0.05 * t), DividendSchedule.parse(String.format(SCHEDULE, "true")).presentValueAtRate(from, to, 0.05), 1e-12);
    }
}

package com.ib.nia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.nia.model.data.DataValue;
import com.ib.nia.model.data.SmileSamples;

/** The option maths the engine's tasks rest on: prices checked by hand, put-call parity, implied-vol round trip, early exercise, smile fit. */
public class OptionModelTest {

    private static AbstractOptionModel model(AbstractOptionModel m, Right right, double pvDividend) {
        m.setUnderlyingPrice(100);
        m.setStrike(100);
        m.setRate(0.05);
        m.setTimeToExpiry(1);
        m.setPvDividend(pvDividend);
        m.setRight(right);
        return m;
    }

    @Test
    public void europeanPricesMatchBlackScholesAndPutCallParity() {
        // by hand: d1 = (0 + 0.05 + 0.02) / 0.2 = 0.35, d2 = 0.15, N(d1) = 0.636831, N(d2) = 0.559618
        // call = 100 * 0.636831 - 100 * exp(-0.05) * 0.559618 = 10.4506
        assertEquals(10.4506, model(new EuropeanOptionModel(), Right.CALL, 0).priceForVol(0.2), 1e-4);
        assertEquals(5.5735, model(new EuropeanOptionModel(), Right.PUT, 0).priceForVol(0.2), 1e-4);
        // with 2.0 of dividends: C - P = S - PV(dividends) - K exp(-rT)
        double call = model(new EuropeanOptionModel(), Right.CALL, 2.0).priceForVol(0.3);
        double put = model(new EuropeanOptionModel(), Right.PUT, 2.0).priceForVol(0.3);
        assertEquals(100 - 2.0 - 100 * Math.exp(-0.05), call - put, 1e-9);
    }

    @Test
    public void impliedVolatilityOfAModelPriceIsItsVolatility() {
        for (AbstractOptionModel m : new AbstractOptionModel[] { model(new EuropeanOptionModel(), Right.PUT, 1.0), model(new AmericanOptionModel(), Right.PUT, 1.0) }) {
            m.setOptionPrice(m.priceForVol(0.35));
            assertEquals(0.35, m.getGreekCalculator().solveVolatility(0.16), 1e-6);
            // below the discounted intrinsic value no volatility gives the price
            m.setOptionPrice(0.0001);
            m.setStrike(150);
            assertTrue(Double.isNaN(m.getGreekCalculator().solveVolatility(0.16)));
        }
    }

    @Test
    public void americanPutIsWorthItsEarlyExerciseAndACallWithoutDividendsIsNot() {
        double european = model(new EuropeanOptionModel(), Right.PUT, 0).priceForVol(0.2);
        double american = model(new AmericanOptionModel(), Right.PUT, 0).priceForVol(0.2);
        assertTrue(american > european + 0.2);
        assertEquals(model(new EuropeanOptionModel(), Right.CALL, 0).priceForVol(0.2), model(new AmericanOptionModel(), Right.CALL, 0).priceForVol(0.2), 0.01);
        AbstractOptionModel greeks = model(new AmericanOptionModel(), Right.PUT, 0);
        greeks.setModelVol(0.2);
        greeks.recalcForMode(1);
        assertEquals(american, greeks.getModelPrice(), 1e-12);
        assertTrue(greeks.getGreeksData().getDelta() < -0.3 && greeks.getGreeksData().getDelta() > -0.5);
    }

    @Test
    public void americanCallWithNoDividendBeforeExpirySolvesItsVolatility() {
        // a dividend after the expiry counts 0: the solver's lowest volatility then gave a binomial
        // tree whose up probability is over 1, a price of about 1e298 and a NaN implied volatility
        AbstractOptionModel m = model(new AmericanOptionModel(), Right.CALL, 0);
        m.setRate(0.05037589225480313);
        m.setTimeToExpiry(0.5019455699835108);
        m.setOptionPrice(8.2);
        assertEquals(0.2470, m.getGreekCalculator().solveVolatility(Double.NaN), 1e-4);
    }

    @Test
    public void smileFitGoesThroughThreeStrikes() {
        SmileSamples calls = new SmileSamples();
        SmileSamples puts = new SmileSamples();
        double[] strikes = { 90, 100, 110 };
        for (double k : strikes) {
            double x = Math.log(k / 100);
            calls.add(BigDecimal.valueOf(k), new DataValue(1, 0, 0.2 - 0.1 * x + 0.5 * x * x, Double.NaN, Double.NaN, Double.NaN));
        }
        double[] abc = VolatilitySolver.solve(calls, puts, 100);
        assertEquals(0.2, abc[0], 1e-9);
        assertEquals(-0.1, abc[1], 1e-9);
        assertEquals(0.5, abc[2], 1e-9);
    }
}

package solleza.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.ib.indicators.williams.WilliamsOscillator;
import com.ib.indicators.williams.WilliamsOscillatorIndicator;
import com.ib.support.indicator.IndicatorSpec;
import com.ib.support.indicator.ValueRange;

import solleza.data.HighLowDataSeries;

public class IndicatorsTest {
    /** Bars 0..13 climb one a bar (high 10+i, low 8+i, close 9+i); bar 14 falls back: high 20, low 15, close 16. */
    private static HighLowDataSeries climbThenFall() {
        HighLowDataSeries bars = new HighLowDataSeries("IBM");
        for (int i = 0; i < 14; i++) {
            bars.addBar(i * 60000L, 9 + i, 10 + i, 8 + i, 9 + i, 100);
        }
        bars.addBar(14 * 60000L, 20, 20, 15, 16, 100);
        return bars;
    }

    /** Williams %R from the registered plug-in, over 15 bars, against a hand computation. */
    @Test
    public void williamsRMatchesAHandComputation() {
        IndicatorSpec williams = Indicators.getRegistry().createIndicator("Williams_Osc");
        HighLowDataSeries out = new HighLowDataSeries("Will R%");
        williams.compute(climbThenFall(), out);

        assertEquals(15, out.getCount());
        for (int i = 0; i < 13; i++) {
            assertFalse("bar " + i + " lies before the first full period", out.isValidAt(i));
        }
        // bars 0..13: highest high 23, lowest low 8, close 22 -> -100 * 1 / 15
        assertEquals(-100.0 / 15, out.getValueAt(13), 1e-9);
        // bars 1..14: highest high 23, lowest low 9, close 16 -> -100 * 7 / 14
        assertEquals(-50.0, out.getValueAt(14), 1e-9);
        assertEquals(14 * 60000L, out.getTimestamp(14));

        ValueRange range = new WilliamsOscillator().getValueRange();
        assertTrue(range.isOrdered());
        for (int i = 13; i < 15; i++) {
            assertTrue(out.getValueAt(i) >= range.getLow() && out.getValueAt(i) <= range.getHigh());
        }
    }

    /** A period whose high equals its low has no %R: the value is unset, not outside -100..0. */
    @Test
    public void aFlatPeriodLeavesTheValueUnset() {
        HighLowDataSeries bars = new HighLowDataSeries("FLAT");
        for (int i = 0; i < WilliamsOscillatorIndicator.PERIOD; i++) {
            bars.addBar(i, 5, 5, 5, 5, 0);
        }
        HighLowDataSeries out = new HighLowDataSeries("Will R%");
        new WilliamsOscillatorIndicator().compute(bars, out);
        assertFalse(out.isValidAt(WilliamsOscillatorIndicator.PERIOD - 1));
    }

    /** The plug-in is bound under its config's id, with the class it names; other names are no indicators. */
    @Test
    public void pluginsAreBoundUnderTheirConfigId() {
        Indicators registry = new Indicators();
        assertNull(registry.getConfig("Williams_Osc"));
        registry.registerPlugin(WilliamsOscillator.class);
        assertEquals("Williams_Osc", registry.getConfig("Williams_Osc").getId());
        assertTrue(registry.createIndicator("Williams_Osc") instanceof WilliamsOscillatorIndicator);
        assertNull(registry.createIndicator("IBM"));

        assertTrue(Indicators.isIndicator("Williams_Osc"));
        assertFalse(Indicators.isIndicator("IBM"));
        assertFalse(Indicators.isIndicator(null));
    }
}

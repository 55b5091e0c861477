/*
 * Checks that AdjustableChartColor resets to the colours of the ConstantChartColor it is bound to.
 * A clone keeps a changed colour after the original resets. Changing the default id only takes
 * effect at the next reset.
 */
package cybezo.settings;

import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class AdjustableChartColorTest {
    /** A colour changed, then reset to its default (saving waits for the XML core). */
    @Test
    public void aChangedColourResetsToItsDefault() {
        AdjustableChartColor bars = new AdjustableChartColor(ConstantChartColor.BARS);
        bars.setPrimaryColor(Color.blue);
        AdjustableChartColor copy = (AdjustableChartColor) bars.clone();
        bars.resetToDefault();
        assertEquals(ConstantChartColor.BARS.getPrimaryColor(), bars.getPrimaryColor());
        assertEquals(Color.blue, copy.getPrimaryColor());

        // Binding to another default leaves the current colours as they are until resetToDefault
        // is called.
        bars.setDefaultId(ConstantChartColor.INDICATOR);
        assertEquals(ConstantChartColor.BARS.getSecondaryColor(), bars.getSecondaryColor());
        bars.resetToDefault();
        assertEquals(ConstantChartColor.INDICATOR.getSecondaryColor(), bars.getSecondaryColor());
    }
}

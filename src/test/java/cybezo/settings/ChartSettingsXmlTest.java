/*
 * Writes chart settings to XML with XmlGenerator and reads them back with XmlParser, checking that
 * each setting behaves as it did before. A colour keeps both its changed value and its default.
 * Toolbar entries resolve to the actions registered in ClientRegistry.chartToolbar, so lookups by
 * action still work. Column filters read back select the same columns.
 */
package cybezo.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import jclient.ClientRegistry;
import jtable.basic.ColumnSelection;
import mivalia.XmlGenerator;
import mivalia.XmlParser;

public class ChartSettingsXmlTest {
    /** A colour changed, reset and changed again is saved and read back, with its default. */
    @Test
    public void aChartColourReadsBack() throws Exception {
        AdjustableChartColor bars = new AdjustableChartColor(ConstantChartColor.BARS);
        bars.setPrimaryColor(Color.blue);
        // After this reset only the secondary colour differs from the default, so the primary
        // colour must read back as the default one.
        bars.resetToDefault();
        bars.setSecondaryColor(Color.red);

        AdjustableChartColor read = (AdjustableChartColor) XmlParser.read(XmlGenerator.getXml(bars), AdjustableChartColor.class);
        assertEquals(ConstantChartColor.BARS.getPrimaryColor(), read.getPrimaryColor());
        assertEquals(Color.red, read.getSecondaryColor());
        // Resetting the copy that was read back restores the default secondary colour, which shows
        // the default itself survived the round trip.
        read.resetToDefault();
        assertEquals(ConstantChartColor.BARS.getSecondaryColor(), read.getSecondaryColor());
    }

    /** A toolbar's actions are saved by key and read back as the registered actions, found at their entries. */
    @Test
    public void aToolbarActionReadsBackAsTheRegisteredOne() throws Exception {
        ChartAction chart = ClientRegistry.chartToolbar.getAction(3);
        ArChartToolbarItem items = new ArChartToolbarItem();
        items.add(new ChartToolbarEntry(ClientRegistry.chartToolbar.getAction(1)));
        items.add(new ChartToolbarEntry(chart));
        // This adds a third item ahead of the chart entry, which is why the checks below find the
        // chart at index 2.
        items.insertNewItemAt(-1);

        ArChartToolbarItem read = (ArChartToolbarItem) XmlParser.read(XmlGenerator.getXml(items), ArChartToolbarItem.class);
        assertEquals(3, read.size());
        // assertSame requires the action read back to be the registered instance itself, not an
        // equal copy.
        assertSame(chart, ((ChartToolbarEntry) read.get(2)).getAction());
        assertEquals(2, read.indexOfAction(chart));
        // An action that was never added is not found and gives -1.
        assertEquals(-1, read.indexOfAction(ClientRegistry.chartToolbar.getAction(5)));
    }

    /** Column filters read back select as they did: only the selected ones add their category's columns. */
    @Test
    public void columnFiltersReadBackAndSelect() throws Exception {
        // Each column here only reports its category name, which is all the filters look at.
        IConfigurableColumn close = () -> "Price", volume = () -> "Volume", williams = () -> "Indicator";
        IConfigurableColumn[] columns = { volume, close, williams };
        ArColumnFilter read = (ArColumnFilter) XmlParser.read(XmlGenerator.getXml(ArColumnFilter.defaultFilters()), ArColumnFilter.class);
        ColumnSelection selection = new ColumnSelection();
        selection.add(Arrays.asList(volume));
        // With the default filters the Volume column is dropped, even though it was already
        // selected, and the Price and Indicator columns are added.
        read.applyFilters(columns, selection);
        assertEquals(Arrays.asList(close, williams), new ArrayList<Object>(selection));
        // With every filter selected all three columns are chosen, in the order Price, Volume,
        // Indicator rather than the order of the columns array.
        ArColumnFilter.allFilters().applyFilters(columns, selection);
        assertEquals(Arrays.asList(close, volume, williams), new ArrayList<Object>(selection));
    }
}

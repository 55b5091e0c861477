package cybezo.settings;

import java.awt.Color;

/** The default colours of a chart, each known by its id; an adjustable colour is reset to one of them */
public final class ConstantChartColor extends ChartDisplayColor
{
    /** Bars: rising, falling */
    public static final ConstantChartColor BARS = new ConstantChartColor(0, Color.green, Color.red);
    /** An indicator: its line, the area behind it */
    public static final ConstantChartColor INDICATOR = new ConstantChartColor(1, Color.red, Color.lightGray);

    private static final ConstantChartColor[] ALL = { BARS, INDICATOR };

    private final int m_id;

    private ConstantChartColor(int id, Color primary, Color secondary)
    {
        super(primary, secondary);
        m_id = id;
    }

    public int getId()
    {
        return m_id;
    }

    /** @return the default colour with the id, or null */
    public static ConstantChartColor forId(int id)
    {
        for (ConstantChartColor c : ALL)
        {
            if (c.m_id == id)
            {
                return c;
            }
        }
        return null;
    }
}

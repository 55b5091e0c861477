package cybezo.settings;

import java.awt.Color;

/** A colour setting of a chart: a primary and a secondary colour (e.g. rising and falling bars) */
public class ChartDisplayColor
{
    private Color m_primary;
    private Color m_secondary;

    protected ChartDisplayColor()
    {
    }

    public ChartDisplayColor(Color primary, Color secondary)
    {
        m_primary = primary;
        m_secondary = secondary;
    }

    public Color getPrimaryColor()
    {
        return m_primary;
    }

    public Color getSecondaryColor()
    {
        return m_secondary;
    }

    public void setPrimaryColor(Color c)
    {
        m_primary = c;
    }

    public void setSecondaryColor(Color c)
    {
        m_secondary = c;
    }
}

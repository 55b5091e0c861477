package cybezo.settings;

import java.awt.Color;

/** A colour setting of a chart: a primary and a secondary colour (e.g. rising and falling bars) */
public class ChartDisplayColor
{
    // kept as RGB values, which the settings' XML writes and reads back
    private Integer m_primary;
    private Integer m_secondary;

    protected ChartDisplayColor()
    {
    }

    public ChartDisplayColor(Color primary, Color secondary)
    {
        setPrimaryColor(primary);
        setSecondaryColor(secondary);
    }

    public Color getPrimaryColor()
    {
        return m_primary == null ? null : new Color(m_primary, true);
    }

    public Color getSecondaryColor()
    {
        return m_secondary == null ? null : new Color(m_secondary, true);
    }

    public void setPrimaryColor(Color c)
    {
        m_primary = c == null ? null : c.getRGB();
    }

    public void setSecondaryColor(Color c)
    {
        m_secondary = c == null ? null : c.getRGB();
    }
}

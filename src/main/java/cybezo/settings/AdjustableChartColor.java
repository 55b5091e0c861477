package cybezo.settings;

import java.awt.Color;

import jutils.Logger2;

import mivalia.DontObfuscate;

/** A ChartDisplayColor whose colors can be adjusted and reset to a default */
public class AdjustableChartColor extends ChartDisplayColor implements DontObfuscate, Cloneable
{
    /** Id of the default color used for resetting */
    private int m_defaultId;
    
    /** @return the default used for resetting colors */
    public ConstantChartColor getDefaultColor()
    {
        // Only the id is stored, so the default is looked up from ConstantChartColor on each call.
        return ConstantChartColor.forId(m_defaultId);
    }
    
    /** Sets the primary color */
    @Override
    public void setPrimaryColor(Color c)
    {
        super.setPrimaryColor(c);
    }
    
    /** Sets the secondary color */
    @Override
    public void setSecondaryColor(Color c)
    {
        super.setSecondaryColor(c);
    }
  
    /** Constructor */
    private AdjustableChartColor()
    {
    }

    /** Constructor */
    public AdjustableChartColor(ConstantChartColor defaultColor)
    {
        // Starts from the default's colors and keeps its id for later resets.
        super(defaultColor.getPrimaryColor(), defaultColor.getSecondaryColor());
        m_defaultId = defaultColor.getId();
    }

    /** Copies the default colors into this one */
    public void resetToDefault()
    {
        copyFrom(getDefaultColor());
    }
    
    /** Copies the settings from the supplied color into this one */
    public void copyFrom(ChartDisplayColor cc)
    {
        // Goes through the setters, so subclasses overriding them see each change.
        setPrimaryColor(cc.getPrimaryColor());
        setSecondaryColor(cc.getSecondaryColor());
    }
    
    /** Sets the default id
        @param defaultColor the default */
    public void setDefaultId(ConstantChartColor defaultColor)
    {
        // Only the id changes. The current colors stay as they are until resetToDefault.
        m_defaultId = defaultColor.getId();
    }
    
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // A failed clone is logged and gives null instead of throwing.
            Logger2.error("Error cloning AdjustableChartColor data");
        }
        return null;
    }
}

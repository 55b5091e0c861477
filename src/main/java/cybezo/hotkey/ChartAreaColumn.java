/*
 * Table column that shows nothing: its value for every item is an empty string, it is never
 * editable, and setValue and initLayout do nothing. The constructor gives it a localized name and
 * tooltip, with black text on white.
 */
package cybezo.hotkey;

import java.awt.Color;

import jclient.ClientSession;

import jcolumn.Column;
import jcolumn.ColumnDef;
import jcolumn.Layout;

import ji18n.Language;

import jtable.basic.BasicTableModel;

import jutils.Logger2;

import mivalia.DontObfuscate;
import mivalia.Xmlable;

public class ChartAreaColumn extends Column implements Xmlable, DontObfuscate
{
    private static final long serialVersionUID = 1;
    public static int initDepth;

    public String getTypeName()
    {
        return "ChartColumn";
    }

    /** Constructor */
    public ChartAreaColumn()
    {
        super(351, -1, ColumnDef.DEFAULT);
        m_name = Language.get("Chart_Area");
        m_toolTip = Language.get("Chart_Area_Tip");
        m_fg = Color.black;
        m_bg = Color.white;
        final boolean z=Logger2.stateFlag;
        if(initDepth==0)
        {
            return;
        }
        Logger2.stateFlag=!z;
        
    }

    @Override
    public void initLayout(ClientSession c, Layout lay, int row)
    {
    }

    /** @return the attribute value */
    @Override
    public final Object getValue(Object item)
    {
        // The argument is never read, so any item, including null, yields the same empty string.
        return "";
    }

    /** Sets the value of the attribute */
    public final void setValue(BasicTableModel tModel, Object column, Object format)
    {
    }

    /** @return false, this column is not editable */
    public boolean isEditable(BasicTableModel tModel, Object table)
    {
        return false;
    }
}

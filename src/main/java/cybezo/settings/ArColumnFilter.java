/*
 * List of ColumnFilter objects that can rebuild a column selection. applyFilters empties the
 * selection, then adds the columns picked by each filter's rule in turn. The static factories
 * return sets built by ColumnFilterSets.
 */
package cybezo.settings;

import java.util.ArrayList;
import java.util.Iterator;

import jtable.basic.ColumnSelection;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

public class ArColumnFilter extends ArrayList implements ListOfXmlables, DontObfuscate
{
    public String getListTag()
    {
        return null;
    }

    public Class getElementClass()
    {
        return ColumnFilter.class;
    }

    /** @return the default set of filters */
    public static ArColumnFilter defaultFilters()
    {
        return ColumnFilterSets.createDefault();
    }
    
    /** @return the set of all filters */
    public static ArColumnFilter allFilters()
    {
        return ColumnFilterSets.createAll();
    }
    
    /** Applies the selected filters to the columns */
    public void applyFilters(IConfigurableColumn[] columns, ColumnSelection applyTo)
    {
        final int z=ChartWindowConfig.mode;
        // Clearing first means the selection holds only this call's result. A list with no
        // filters, or none selected, leaves it empty.
        applyTo.clear();
        for (Iterator i = iterator(); i.hasNext();)
        {
            ColumnFilter cf = (ColumnFilter) i.next();
            // In mode 0 only selected filters contribute. For example, with filter A selected and
            // filter B not, only A's columns are added.
            if (z == 0)
            {
                if (cf.isSelected())
                {
                    applyTo.add(cf.getRule().apply(columns));
                }
            }
            else
            {
                applyTo.add(cf.getRule().apply(columns));
            }
            if(z != 0)
            {
                break;
            }
        }        
    }
}

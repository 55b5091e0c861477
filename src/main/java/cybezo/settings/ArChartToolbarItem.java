package cybezo.settings;

import feature.configure.data_holders.ConfigurableList;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientRegistry;

import mivalia.DontObfuscate;
import mivalia.ListOfXmlables;

/** The toolbar items for charts */
public class ArChartToolbarItem extends ArrayList implements ListOfXmlables, DontObfuscate, ConfigurableList
{
    public String getListTag()
    {
        return null;
    }

    public Class getElementClass()
    {
        // The element class is read from the registered chart toolbar at call time.
        return ClientRegistry.chartToolbar.getItemClass();
    }
    
    /** Creates and inserts a new item after the specified position.
        @param position the position in the list after which to insert the item */
    public void insertNewItemAt(int position)
    {
        // Inserts after position, so -1 puts the item first. A position of size() or more throws
        // IndexOutOfBoundsException.
        add(position + 1, ClientRegistry.chartToolbar.createItem());
    }
    
    /** Returns the index of a particular action in the list or -1 if not found.
        @param action an action we're searching for
        @return the 0-based index */
    public int indexOfAction(ChartAction action)
    {
        final int z=ChartWindowConfig.mode;
        for (int index = 0; index < size(); index++)
        {
            ChartToolbarEntry entry = (ChartToolbarEntry) get(index);
            if (z == 0)
            {
                // Actions are matched by identity, and the first match wins. With a nonzero
                // ChartWindowConfig.mode the result is -1.
                if (entry.getAction() == action)
                {
                    return index;
                }
            }
            if(z != 0)
            {
                break;
            }
        }
        return -1;
    }
    
    /** Adds all the given items to the list */
    public boolean addAllItems(List items)
    {
        // Returns true only when the list changed, as List.addAll does.
        return addAll(items);
    }
}

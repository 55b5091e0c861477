/*
 * Ordered list of ColumnInfo entries that also serves as an XML list element, with lookups between
 * column ids, titles and entries. Each lookup scans from index 0 and stops at the first match, so
 * when ids or titles repeat, the earliest entry wins.
 */
package talrenex;

import java.util.Vector;

import jutils.Logger2;

import mivalia.ListOfXmlables;
import mivalia.Xmlable;

public class ArColumnInfo extends Vector
implements ListOfXmlables, Xmlable
{

    private static final long serialVersionUID = -9072147325820282633L;

    public String getXmlTag()
    {
        return "ArColumnInfo";
    }

    public String getXmlNamespace()
    {
        return null;
    }

    public Class getElementClass()
    {
        return ColumnInfo.class;
    }

    public ColumnInfo getColumn(final int index)
    {
        // Out-of-range indexes, including negative ones, yield null instead of throwing.
        return (index < 0 || index >= size()) ? null : (ColumnInfo) super.get(index);
    }
    

    public String getNameById(final int colId)
    {
        // "None" is returned both for id -1 and for an id that no entry carries, so a caller
        // cannot tell these two cases apart.
        String result = "None";
        if (colId == -1) return result;

        for (int i = 0; i < size(); ++i)
        {
            final ColumnInfo column = getColumn(i);
            if (colId != column.getColId()) continue;
            result = column.getTitle();
            break;
        }
        return result;
    }

    // Returns the id of the column with the given title, or -1 if none matches.
    public int indexOfName(final String title)
    {
        int colId = -1;
        // When Logger2.hasText rejects the title, the scan is skipped and -1 is returned;
        // otherwise matching uses equals, so it is exact and case-sensitive.
        if (Logger2.hasText(title))
        {
            for (int i = 0; i < size(); ++i)
            {
                final ColumnInfo column = getColumn(i);
                if (!title.equals(column.getTitle())) continue;
                colId = column.getColId();
                break;
            }
        }
        return colId;
    }

    public boolean containsId(final int id)
    {
        // An int flag that is set to 1 on the first match, so the result is true exactly when some
        // entry has the id.
        int contained = 0;

        for (int i = 0; i < size(); ++i)
        {
            final ColumnInfo column = getColumn(i);
            if (id != column.getColId()) continue;
            contained = 1;
            break;
        }
        return contained != 0;
    }

    public ColumnInfo findById(final int id)
    {
        // Unlike getNameById, -1 gets no special case here: it returns the first column whose id
        // is -1, if there is one.
        for (int i = 0; i < size(); ++i)
        {
            final ColumnInfo column = getColumn(i);
            if (id == column.getColId()) return column;
        }
        return null;
    }
}

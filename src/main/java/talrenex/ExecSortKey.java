/*
 * Sort key for the execution table: a column id plus a direction, used to compare two PositionNode
 * rows by that column's value. compare switches on the id, picks the matching field from the node
 * or its inner node, and hands it to a direction-aware int, double or string comparator. Ids that
 * are not listed compare every pair as equal. toggleDirection flips the direction except for
 * column 25, and describe builds a label from the column collection's name for the id.
 */
package talrenex;

import jfix.TrailingKey;

import mivalia.DontObfuscate;

public class ExecSortKey
implements DontObfuscate
{

    /**
     * Shared default key with id -1 and ascending order; since -1 has no case in compare, it
     * leaves the order unchanged. Because toggleDirection mutates it in place, toggling it affects
     * every holder.
     */
    public static final ExecSortKey NULL = new ExecSortKey();
    private final int m_colId;
    /**
     * Not final, unlike the id, because toggleDirection flips it in place.
     */
    private boolean m_ascending;

    public int getColId()
    {
        return m_colId;
    }

    public boolean isAscending()
    {
        return m_ascending;
    }

    public ExecSortKey()
    {
        this(-1, true);
    }

    public ExecSortKey(final int colId, final boolean ascending)
    {
        m_colId = colId;
        m_ascending = ascending;
    }

    public void toggleDirection()
    {
        ExecSortKey ss = this;
        ss.m_ascending = !ss.m_ascending;
        // the trailing-key column always sorts ascending
        if (ss.m_colId == 25)
        {
            ss.m_ascending = true;
        }
    }

    public String describe(final ExecTableColumnCollection columns)
    {
        final String name = getColumnName(columns);
        // A name of "None" gives null; any other name gives, for example, "Account (Descending)".
        final String result = (name.equals("None"))?
                null :
                    m_ascending ? name + " (Ascending)" : name + " (Descending)";
                return result;
    }

    public String getColumnName(final ExecTableColumnCollection columns)
    {
        return columns.getColumnName(m_colId);
    }

    private int compareInts(final int d, final int e)
    {
        // Equal values give 0 in either direction; otherwise descending swaps the test, so
        // compareInts(3, 5) is -1 when ascending and 1 when descending.
        if (d == e)
        {
            return 0;
        }
        else if (m_ascending)
        {
            return d < e ? -1 : 1;
        }
        else
        {
            return e < d ? -1 : 1;
        }
    }

    private int compareDoubles(final double d, final double e)
    {
        // If either value is NaN, neither == nor < holds, so the result is 1 in both directions.
        if (d == e)
        {
            return 0;
        }
        else if (m_ascending)
        {
            return d < e ? -1 : 1;
        }
        else
        {
            return e < d ? -1 : 1;
        }
    }

    // nulls sort before non-null values
    private static int compareStrings(String left, final String right)
    {
        if (left == null)
        {
            if (right == null) return 0;
        }
        if (left == null) return -1;
        if (right == null) return 1;
        // String.compareTo compares UTF-16 code units and is case-sensitive, so "B" sorts before
        // "a".
        return left.compareTo(right);
    }

    private int compareStringsDirected(final String e, final String d)
    {
        // Descending swaps the arguments rather than negating the result, so nulls also move to
        // the end.
        return m_ascending ? compareStrings(e, d) : compareStrings(d, e);
    }

    private int compareTrailingKeys(TrailingKey left, final TrailingKey right)
    {
        // Nulls sort first, and m_ascending is not consulted, so this order is the same in both
        // directions.
        if (left == null)
        {
            if (right == null) return 0;
        }

        if (left == null)
        {
            return -1;
        }
        else if (right == null)
        {
            return 1;
        }
        else
        {
            return left.compareTo(right);
        }
    }

    int compare(final PositionNode e, final PositionNode d)
    {
        // Stays 0 for ids without a case, such as -1, 7 or 9.
        int result = 0;

        switch (m_colId)
        {

            case -2:
                // Id -2 orders rows by node id.
                result = compareInts(e.getId(), d.getId());
                break;
            case 1:
                result = compareStringsDirected(e.getAccount(), d.getAccount());
                break;
            case 2:
                final double leftWeight = e.getWeight(), rightWeight = d.getWeight();
                result = compareDoubles(leftWeight, rightWeight);
                break;
            case 3:
                // Ids 3 and 8 both order by instrument; likewise 33 and 34 both use the symbol,
                // and 27 and 35 both use getTextF.
                result = compareStringsDirected(e.getInstrument(), d.getInstrument());
                break;
            case 4:
                result = compareDoubles(e.getTotalWeight(), d.getTotalWeight());
                break;
            case 5:
                result = compareStringsDirected(e.getDisplayLabel(), d.getDisplayLabel());
                break;
            case 6:
                // Every getNode() call here dereferences the inner node, so each row compared on
                // these columns needs a non-null one.
                result = compareDoubles(e.getNode().getLastShares(),
                        d.getNode().getLastShares());
                break;
            case 8:
                result = compareStringsDirected(e.getInstrument(), d.getInstrument());
                break;
            case 10:
                result = compareDoubles(e.getRate(), d.getRate());
                break;
            case 12:
                result = compareStringsDirected(e.getTextA(), d.getTextA());
                break;
            case 14:
                result = compareStringsDirected(e.getOwner(), d.getOwner());
                break;
            case 16:
                result = compareStringsDirected(e.getNode().getSourceText(),
                        d.getNode().getSourceText());
                break;
            case 20:
                result = compareDoubles(e.getSumValue(), d.getSumValue());
                break;
            case 21:
                result = compareDoubles(e.getAverageValue(), d.getAverageValue());
                break;
            case 22:
                result = compareDoubles(e.getMaxTimestamp(),
                        d.getMaxTimestamp());
                break;
            case 25:
                // Direction plays no part here; only toggleDirection keeps this column ascending.
                result = compareTrailingKeys(e.getNode().getTrailingKey(), d.getNode().getTrailingKey());
                break;
            case 27:
                result = compareStringsDirected(e.getNode().getTextF(),
                        d.getNode().getTextF());
                break;
            case 33:
                result = compareStringsDirected(e.getNode().getSymbol(),
                        d.getNode().getSymbol());
                break;
            case 34:
                result = compareStringsDirected(e.getNode().getSymbol(), d.getNode().getSymbol());
                break;
            case 35:
                result = compareStringsDirected(e.getNode().getTextF(), d.getNode().getTextF());
                break;
            case 36:
                result = compareStringsDirected(e.getNode().getTextE(), d.getNode().getTextE());
                break;
            case 37:
                result = compareStringsDirected(e.getNode().getTextI(), d.getNode().getTextI());
                break;
            case 38:
                // The reprice status must be non-null on both nodes; the strings from fixValue are
                // what get compared.
                result = compareStringsDirected(e.getNode().getRepriceStatus().fixValue(), d
                        .getNode().getRepriceStatus().fixValue());
                break;
            case 39:
                result = compareStringsDirected(e.getNode().getSourceName(), d
                        .getNode().getSourceName());
                break;
            default:
                break;
        }
        return result;
    }
}

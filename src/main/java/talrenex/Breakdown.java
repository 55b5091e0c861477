/*
 * Named tally of signed amounts. Each non-zero entry is kept in insertion order and folded into
 * running positive, negative and net sums, and readers get them through index-based accessors.
 * Entries are never removed, so the sums always match the list.
 */
package talrenex;

import java.util.ArrayList;
import java.util.List;

public final class Breakdown
{
    private final String name;
    private final List entries = new ArrayList();
    /**
     * For example, entries 5 and -3 give a positive sum of 5, a negative sum of -3 and a net sum
     * of 2.
     */
    private double positiveSum;
    private double negativeSum;
    private double netSum;

    public double getPositiveSum()
    {
        return positiveSum;
    }

    public double getNegativeSum()
    {
        return negativeSum;
    }

    public double getNetSum()
    {
        return netSum;
    }

    public Breakdown(final String name)
    {
        this.name = name;
    }

    public int getEntryCount()
    {
        return entries.size();
    }

    public String getEntryName(final int element)
    {
        // The element must be in 0..getEntryCount()-1; otherwise the list throws
        // IndexOutOfBoundsException.
        return BreakdownEntry.nameOf((BreakdownEntry) entries.get(element));
    }

    public double getEntryValue(final int element)
    {
        return BreakdownEntry.amountOf((BreakdownEntry) entries.get(element));
    }

    // Zero values are ignored; others are added to the positive or negative sum and to the net sum.
    void addEntry(final String name, final double value)
    {
        // -0.0 equals 0, so it is ignored as well.
        if (value != 0)
        {
            entries.add(new BreakdownEntry(name, value));
            if (value > 0)
            {
                positiveSum += value;
            }
            else
            {
                negativeSum += value;
            }
            netSum += value;
        }
    }
}

/*
 * Base for sortable ticker-table columns that each show one auction figure per row. Subclasses
 * supply getValue, and one AuctionColumnComparator per column sorts rows by that value. Every
 * subclass declares the auction data field and the auction selector item, so all of them request
 * the same data and appear under one selector entry.
 */
package jcolumn.auction;

import feature.selector.SelectorConstants;
import feature.selector.SelectorItem;

import generictick.DataField;
import generictick.DataFieldConstants;

import java.util.Comparator;

import jclient.TickerRow;

import jcolumn.ColumnDef;
import jcolumn.TickerColumn;
import jcolumn.sort.ColumnComparator;
import jcolumn.sort.SortableColumn;

import jutils.Logger2;

import mivalia.DontObfuscate;

public abstract class AbstractAuctionColumn extends TickerColumn implements SortableColumn, DontObfuscate {
    /**
     * Built once for each column instance; the comparator calls back into this column's getValue
     * for every row it compares.
     */
    private final transient ColumnComparator m_comparator = new AuctionColumnComparator(this);
    public static boolean reversed;

    public abstract double getValue( TickerRow ticker);

    public AbstractAuctionColumn(int id, int code) {
        super(id, code, ColumnDef.STANDARD);

        m_alignment = 4;
        
        // The shared static reversed flag toggles Logger2.flipped once for each auction column
        // built while it is set.
        if (reversed) {
            Logger2.flipped = !Logger2.flipped;
        }
    }

    @Override 
    public Comparator getComparator() {
        return m_comparator;
    }

    public DataField[] getDataFields() {
        return new DataField[] { DataFieldConstants.AUCTION };
    }

    @Override
    public SelectorItem getSelectorItem() {
        return SelectorConstants.AUCTION_SELECTOR;
    }
}

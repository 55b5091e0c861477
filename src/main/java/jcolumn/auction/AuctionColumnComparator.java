/*
 * Reads a row's sort number through the owning column, substituting Double.MAX_VALUE when
 * ContractDetails.isAbsent reports no details, so those rows sort as the largest value.
 * isNullsLast returning true asks the base comparator to place nulls last as well.
 */
package jcolumn.auction;

import jclient.ContractDetails;
import jclient.TickerRow;

import jcolumn.sort.ColumnComparator;

class AuctionColumnComparator extends ColumnComparator {
    final AbstractAuctionColumn m_column;

    AuctionColumnComparator( final AbstractAuctionColumn column) {
        m_column = column;
    }

    @Override 
    public double getValue( TickerRow tickerRow) {
        ContractDetails contractDetails;
    
        contractDetails = tickerRow.getContractDetails();
        
        return ContractDetails.isAbsent( contractDetails) 
            ? Double.MAX_VALUE
            : m_column.getValue( tickerRow);
    }

    @Override
    protected boolean isNullsLast() {
        return true;
    }
}

/*
 * Shows a row's auction price. getValue gives the numeric price, or Double.MAX_VALUE when the row
 * has no contract details, and getSortValue gives the price text, or null. The constructor can
 * also toggle the shared AbstractAuctionColumn.reversed flag that every auction column reads.
 */
package jcolumn.auction;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.TickerRow;

import jcolumn.Layout;

import ji18n.Language;

import jutils.Logger2;

public class AuctionPriceColumn extends AbstractAuctionColumn {
    
    public AuctionPriceColumn() {
        super(377, 1520);
        // Read after super(...), whose constructor may already have flipped Logger2.flipped when
        // reversed was set.
        boolean reversed = AbstractAuctionColumn.reversed;
        
        this.m_name = Language.get("AuctionPrice");
        this.m_toolTip = Language.get("AuctionPriceTip");
        
        // The two toggles interact. With reversed false and flipped true, reversed becomes true.
        // With reversed true and flipped false, super flips flipped to true and this line then
        // sets reversed back to false.
        if (Logger2.flipped) AbstractAuctionColumn.reversed = !reversed;
    }

    @Override 
    public void initLayout( final ClientSession session, final Layout layout, final int id) {
        // The id argument is ignored and 377 is always passed, matching the constructor.
        super.initLayout( session, layout, 377);
    }
    
    @Override 
    public double getValue( final TickerRow tickerRow) {
        boolean reversed = AbstractAuctionColumn.reversed;
        ContractDetails contractDetails;

        contractDetails = tickerRow.getContractDetails();
        
        // A row without contract details gives Double.MAX_VALUE, so it sorts like an absent row in
        // the comparator.
        if (!reversed || contractDetails == null) {
            if (contractDetails == null) {
                return Double.MAX_VALUE;
            }
            contractDetails = tickerRow.getContractDetails();
        }
        
        return contractDetails.getAuctionData().getAuctionPrice();
    }
    
    @Override public Object getSortValue( TickerRow tickerRow) {
        boolean reversed = AbstractAuctionColumn.reversed;
        ContractDetails contractDetails;
    
        contractDetails = tickerRow.getContractDetails();
        
        // Rows without contract details give null here instead of price text.
        if (!reversed || contractDetails == null) {
            if (contractDetails == null) {
                return null;
            }
            contractDetails = tickerRow.getContractDetails();
        }
        
        return contractDetails.getAuctionData().getAuctionPriceText();
    }
}

/*
 * Shows a row's auction volume. getValue gives the numeric volume for the comparator and
 * getSortValue gives the volume text. A row without contract details gets Double.MAX_VALUE or null
 * respectively.
 */
package jcolumn.auction;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.TickerRow;

import jcolumn.Layout;

import ji18n.Language;

public class AuctionVolumeColumn extends AbstractAuctionColumn {
    
    public AuctionVolumeColumn() {
        super(378, 1530);
        this.m_name = Language.get("AuctionVolume");
        this.m_toolTip = Language.get("AuctionVolumeTip");
    }

    @Override 
    public void initLayout( final ClientSession session, final Layout layout, final int id) {
        // The id argument is ignored and 378, the constructor's id, is always passed.
        super.initLayout( session, layout, 378);
    }
    
    @Override 
    public double getValue( final TickerRow tickerRow) {
        boolean reversed = AbstractAuctionColumn.reversed;
        ContractDetails contractDetails;

        contractDetails = tickerRow.getContractDetails();
        
        // Missing details yield Double.MAX_VALUE so those rows sort together with absent ones.
        if (!reversed || contractDetails == null) {
            if (contractDetails == null) {
                return Double.MAX_VALUE;
            }
            contractDetails = tickerRow.getContractDetails();
        }

        return contractDetails.getAuctionData().getAuctionVolume();
    }
    
    @Override public Object getSortValue( TickerRow tickerRow) {
        boolean reversed = AbstractAuctionColumn.reversed;
        ContractDetails contractDetails;
    
        contractDetails = tickerRow.getContractDetails();
        
        // Missing details yield null instead of volume text.
        if (!reversed || contractDetails == null) {
            if (contractDetails == null) {
                return null;
            }
            contractDetails = tickerRow.getContractDetails();
        }
        
        return contractDetails.getAuctionData().getAuctionVolumeText();
    }
}

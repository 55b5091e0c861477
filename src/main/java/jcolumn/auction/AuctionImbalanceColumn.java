/*
 * Shows a row's auction imbalance and colours the cell by its sign. getValue gives the numeric
 * imbalance and getSortValue gives the imbalance text. Both return a fallback instead of failing
 * when the row has no contract details: Double.MAX_VALUE and null respectively.
 */
package jcolumn.auction;

import java.awt.Component;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.TickerRow;

import jcolumn.Layout;

import ji18n.Language;

import jutils.ComponentHighlight;

public class AuctionImbalanceColumn extends AbstractAuctionColumn {
    
    public AuctionImbalanceColumn() {
        super(379, 1540);
        this.m_name = Language.get("Imbalance");
        this.m_toolTip = Language.get("ImbalanceTip");
    }

    @Override 
    public void initLayout( final ClientSession session, final Layout layout, final int id) {
        // The id argument is ignored; 379 is always passed, the same id given to the constructor.
        super.initLayout( session, layout, 379);
    }
    
    @Override
    public void prepareComponent(TickerRow tickerRow, boolean isCellSelected, Component component) {
        boolean reversed = AbstractAuctionColumn.reversed;
        int imbalance;

        // Base styling runs first, so any highlight below is applied on top of it.
        super.prepareComponent( tickerRow, isCellSelected, component);

        ContractDetails contractDetails = tickerRow.getContractDetails();
        
        // A row without contract details keeps only the base styling. When reversed is false, the
        // details are read again from the row before use.
        if (!reversed || contractDetails == null) {
            if (contractDetails == null) {
                return;
            }
            contractDetails = tickerRow.getContractDetails();
        }

        imbalance = contractDetails.getAuctionData().getImbalance();
        // When reversed is false, only a non-buy imbalance that is neither 0 nor Integer.MAX_VALUE
        // is coloured. For example, 500 is marked positive and -500 negative. A buy imbalance of
        // any size gets no highlight.
        if (reversed || imbalance != 0) {
            
            if (reversed || imbalance != Integer.MAX_VALUE) {
                
                if (reversed || !tickerRow.getContractDetails().getAuctionData().isImbalanceBuy()) {
                    
                    if (!reversed) {
                        imbalance = tickerRow.getContractDetails().getAuctionData().getImbalance();
                    }
                    
                    // Returning here stops the negative highlight from overwriting the positive
                    // one.
                    if (imbalance > 0) {
                        ComponentHighlight.positive( component);

                        if (!reversed) { 
                            return;
                        }
                    }

                    ComponentHighlight.negative( component);
                }    
            }    
        }
    }
    
    @Override 
    public boolean isFixedWidth() {
        return false;
    }
    
    @Override 
    public double getValue( final TickerRow tickerRow) {
        boolean reversed = AbstractAuctionColumn.reversed;
        ContractDetails contractDetails;

        contractDetails = tickerRow.getContractDetails();
        
        // Missing details yield Double.MAX_VALUE, the same value the comparator uses for absent
        // rows.
        if (!reversed || contractDetails == null) {
            if (contractDetails == null) {
                return Double.MAX_VALUE;
            }
            contractDetails = tickerRow.getContractDetails();
        }

        return contractDetails.getAuctionData().getImbalance();
    }
    
    @Override public Object getSortValue( TickerRow tickerRow) {
        boolean reversed = AbstractAuctionColumn.reversed;
        ContractDetails contractDetails;
    
        contractDetails = tickerRow.getContractDetails();
        
        // Missing details give a null sort value rather than an exception.
        if (!reversed || contractDetails == null) {
            if (contractDetails == null) {
                return null;
            }
            contractDetails = tickerRow.getContractDetails();
        }
        
        return contractDetails.getAuctionData().getImbalanceText();
    }
}

/*
 * Describes the CFD security type with group 2 and code 4, and uses "CFD" as its string form, FIX
 * value and destination. It also builds display text for orders, executions and trade records.
 * Each describe method builds its text around the literal "CFD". Each then ends by appending the
 * local symbol in parentheses when that symbol is non-null and differs from the underlying symbol.
 */
package jfix;

import talrenex.ExecQuantities;
import talrenex.TradeExecution;

/**
 * This class represents the CFD security type.
 */
class CfdType extends DescriptionFormatter {

    private CfdType() {}
	
    @Override
    public int getGroup() {
        return 2;
    }
    
    /**
     * Returns the Integer code of this type: 4.
     */
    @Override
    public int getCode() {
        return 4;
    }

    /**
     * Returns the str representation of this object.
     *  "CFD"
     */
    @Override
    public String toString() {
        return "CFD";
    }

    /**
     * Returns "CFD" as the FIX security type value.
     */
    @Override
    public String getFixName() {
        return "CFD";
    }

    /**
     * Returns "CFD" as the destination name.
     */
    @Override
    public String getDestination() {
        return "CFD";
    }

    @Override
    public String getLabel() {
        return trader.common.tag.ColumnTags.CFD_LABEL.getText();
    }
    
    /**
     * Builds the display text of a CFD order.
     */
    @Override
    public String describe(Order order, boolean showPair, boolean showPairAndAccountData) {
        StringBuffer buff = new StringBuffer();

        buff.append("CFD");

        // The order form ignores both flags: local "X1" with underlying "X" gives "CFD (X1)", and
        // equal symbols give plain "CFD".
        if (order.getLocalSymbol() != null) {
            if (!order.getLocalSymbol().equals(order.getUnderlyingSymbol())) {
                buff.append(" (" + order.getLocalSymbol() + ")");
            }
        }  

        return buff.toString();
    }
    

    /**
     * Builds the display text of a CFD execution.
     */
    @Override
    public String describe(ExecQuantities quantities) {     
        StringBuffer buff = new StringBuffer();

        buff.append("CFD");

        // The execution form also puts the underlying between the two parts when
        // Logger2.isNotEmpty accepts it: underlying "X" and local "X1" give "CFD X (X1)".
        if (jutils.Logger2.isNotEmpty(quantities.getUnderlyingSymbol())) {
            buff.append(" " + quantities.getUnderlyingSymbol());
        }
        
        if (quantities.getLocalSymbol() != null) {
            if (!quantities.getLocalSymbol().equals(quantities.getUnderlyingSymbol())) {
                buff.append(" (" + quantities.getLocalSymbol() + ")");
            }
        }

        return buff.toString();
    }   

	@Override
	public String describe(TradeExecution td, boolean dualPanel, boolean onlyDescription) {
        StringBuffer buff = new StringBuffer();
  
        // The underlying symbol leads when this is not a dual panel and Logger2.isEmpty rejects
        // it; otherwise the plain symbol leads unless only the description is wanted.
        if (!dualPanel 
        	&& !jutils.Logger2.isEmpty(td.getUnderlyingSymbol())) {
            buff.append(td.getUnderlyingSymbol() + " ");
        } else if (!onlyDescription) {
            buff.append(td.getSymbol() + " ");
        }
        buff.append("CFD");

        // On a single panel with the full text, the underlying shows twice: underlying "X" gives
        // "X CFD X".
        if (!onlyDescription) {
            if (!jutils.Logger2.isEmpty(td.getUnderlyingSymbol())) {
                buff.append(" " + td.getUnderlyingSymbol());
            }
        }
        
        if (td.getLocalSymbol() != null) {
            if (!td.getLocalSymbol().equals(td.getUnderlyingSymbol())) {
                buff.append(" (" + td.getLocalSymbol() + ")");
            }
        }

        return buff.toString();
	}

    /**
     * The SecurityTypeAccess argument is ignored; this only delegates to the private constructor.
     */
    CfdType(SecurityTypeAccess access) {
        this();
    }
}

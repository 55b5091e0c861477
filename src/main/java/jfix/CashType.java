package jfix;

import talrenex.ExecQuantities;
import talrenex.TradeExecution;

/**
 * This class represents the Forex security type.
 */
class CashType extends DescriptionFormatter {

    private CashType() {}

    @Override
    public int getGroup() {
        return 2;
    }
    
    /**
     * Returns the Integer code of this type: 3.
     */
    @Override
    public int getCode() {
        return 3;
    }

    /**
     * Returns the str representation of this object.
     * The str representation of this object is the String
     * "CASH".
     */
    @Override
    public String toString() {
        return "CASH";
    }
    
    /**
     * Returns "Forex" as the destination name.
     */
    @Override
    public String getDestination() {
        return "Forex";
    }
    
    @Override
    public String getLabel() {
        return trader.common.tag.ColumnTags.CASH_LABEL.getText();
    }
    
    /**
     * Builds the display text of a Forex order.
     */
    @Override
    public String describe(Order order, boolean showPair, boolean showPairAndAccountData) {
        StringBuffer buff = new StringBuffer();

        // Text has the form SYMBOL.CURRENCY, for example symbol "EUR" with currency "USD" gives
        // "EUR.USD".
        buff.append(order.getSymbol() + ".");
        
        buff.append(order.getCurrency());
        // " Forex" is added only when exactly one of the two flags is true. With both true or both
        // false it is omitted.
        if (showPair != showPairAndAccountData) {
            buff.append(" Forex");
        }

        return buff.toString();
    }

    /**
     * Builds the display text of a Forex order.
     */
    @Override
    public String describe(talrenex.OrderSummary order) {     
        StringBuffer buff = new StringBuffer();
        
        buff.append(order.getSymbol() + ".");
        buff.append(order.getCurrency());
        
        return buff.toString();
    }       
    
    @Override
    public feature.description.DescriptionList buildDescription(Order order) {
    	feature.description.DescriptionList descriptionList = new feature.description.DescriptionList();
    	descriptionList.add(new feature.description.HeaderItem(trader.common.tag.ColumnTags.SYMBOL, trader.common.tag.ColumnTags.PAIR.format(new String[] { order.getSymbol(), order.getCurrency() })));
    	descriptionList.add(new feature.description.ValueItem(trader.common.tag.ColumnTags.SYMBOL, order.getSymbol()));
    	descriptionList.add(new feature.description.ValueItem(trader.common.tag.ColumnTags.EXCHANGE, order.getExchange().toString()));
    	DescriptionFormatter.addCommonFields(descriptionList, order);
    	return descriptionList;
    }
    
    /**
     * Builds the display text of a Forex execution.
     */
    @Override
    public String describe(ExecQuantities quantities) {     
        StringBuffer buff = new StringBuffer();
        
        buff.append(quantities.getSymbol() + "."); 
        buff.append(quantities.getCurrency());
        // Executions get a " Cash" suffix, for example "EUR.USD Cash".
        buff.append(" Cash");

        return buff.toString();
    }   
    
	@Override
	public String describe(TradeExecution td, boolean dualPanel, boolean onlyDescription) {
        StringBuffer buff = new StringBuffer();
        
        buff.append(td.getSymbol() + "."); 
        buff.append(td.getCurrency());
        buff.append(" Cash");

        return buff.toString();
	}

    /**
     * The access argument is ignored and construction is the same as the private constructor.
     */
    CashType(SecurityTypeAccess access) {
        this();
    }
}

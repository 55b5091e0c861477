/*
 * Builds the body of a FIX message of type 'c' from fields set beforehand: encode appends symbol
 * (55), exchange (207) and security type (167), then the legs group when legs were given.
 */
package jclient;

import java.util.List;

import jcomb.ComboLeg;

import jfix.DescriptionFormatter;
import jfix.FixMessage;

/** A security-definition request of a contract: symbol, exchange, type and, for a combination, its legs (555 and a 602/623 pair each). */
public class ContractRequest extends FixMessage {
    private String symbol;
    private String exchange;
    /**
     * Starts as NONE, so encode has a formatter to ask for tag 167 even when setFormatter is never
     * called.
     */
    private DescriptionFormatter formatter = DescriptionFormatter.NONE;
    private List<ComboLeg> legs;

    public ContractRequest() {
        super('c');
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setFormatter(DescriptionFormatter formatter) {
        this.formatter = formatter;
    }

    public void setLegs(List<ComboLeg> legs) {
        this.legs = legs;
    }

    public void encode(StringBuffer buf) {
        addField(buf, 55, symbol);
        addField(buf, 207, exchange);
        addField(buf, 167, formatter.getFixName());
        // With null legs no 555 group is written; an empty list writes 555 as 0 and no 602/623
        // pairs.
        if (legs != null) {
            addField(buf, 555, legs.size());
            for (ComboLeg leg : legs) {
                addField(buf, 602, leg.getContract().getConid());
                addField(buf, 623, leg.getRatio());
            }
        }
    }
}

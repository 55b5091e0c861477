package feature.fx.cell;

import jclient.ClientSession;
import jclient.ContractDetails;
import jclient.QuoteHandler;

import jfix.DescriptionFormatter;

import trader.common.data.ContractListener;
import trader.common.data.ContractCallbackAdapter;

/**
 * A nominator and denominator currency, requested together on IDEAL.
 */
public class CurrencyPair
{
    /**
     * Returned for contracts that are not forex.
     */
    public static final CurrencyPair EMPTY = new CurrencyPair("", "");
        
    private final String m_nominator;
    private final String m_denominator;
    
    public String getDenominator() { return m_denominator; }
    public String getNominator() { return m_nominator; }
    
    /** if contract is an fx one, return a currency pair based on the contract details */
    public static CurrencyPair fromOrder(ContractDetails order)
    {
        // The symbol becomes the nominator and the currency the denominator.
        return order.getSecType() == DescriptionFormatter.CASH ? new CurrencyPair(order.getSymbol(), order.getCurrency()) :
                                    EMPTY;
    }
    
    public CurrencyPair(String nominator, String denominator)
    {
        m_nominator = nominator;
        m_denominator = denominator;
    }

    /** request a quote for this currency pair on IDEAL */
    public void requestQuote(QuoteHandler snapshot)
    {
        ClientSession.getInstance().getQuoteService().
            requestQuote(m_nominator, m_denominator, "IDEAL", ClientSession.getInstance(), snapshot);
    }
    
    /** request a quote for the reversed currency pair on IDEAL */
    public void requestQuoteWith(ContractListener quote)
    {
        // Nominator and denominator are swapped, and the callback is wrapped in an adapter.
        ClientSession.getInstance().getQuoteService().
            requestQuote(m_denominator, m_nominator, "IDEAL", ClientSession.getInstance(), 
                    new ContractCallbackAdapter(quote));
    }
    
    @Override
    public String toString()
    {
        return "Currencies m_nominator [" + m_nominator + "], m_denominator [" + m_denominator + "]";
    }

    /**
     * Buying gives the denominator and selling the nominator.
     */
    public String getCurrency(boolean fBuy)
    {
        return fBuy ? m_denominator : m_nominator;
    }
}

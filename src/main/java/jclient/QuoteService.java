package jclient;

/**
 * Quotes of a currency pair: the session's contract of the symbol, priced in the currency on the
 * exchange asked (IDEAL for the FX cells), whose prices the server streams by symbol.
 */
public class QuoteService {
    public void requestQuote(String symbol, String currency, String exchange, ClientSession context, QuoteHandler handler) {
        ContractDetails quote = context.getContractManager().getContract(symbol, exchange);
        quote.setCurrency(currency);
        quote.setSecType(jfix.DescriptionFormatter.CASH);
        handler.onQuote(quote);
    }
}

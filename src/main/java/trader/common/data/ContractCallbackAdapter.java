package trader.common.data;

import jclient.ContractDetails;
import jclient.QuoteHandler;

/** Hands a quote request's contract on to a contract listener. */
public class ContractCallbackAdapter implements QuoteHandler {
    private final ContractListener listener;

    public ContractCallbackAdapter(ContractListener listener) {
        this.listener = listener;
    }

    public void onQuote(ContractDetails quote) {
        listener.onContract(quote);
    }
}

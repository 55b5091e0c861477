package trader.action.rfq;

/** A component whose requests for quote the RFQ actions act through. */
public interface RfqHandlerLocator {
    RfqCallback getCallback();
}

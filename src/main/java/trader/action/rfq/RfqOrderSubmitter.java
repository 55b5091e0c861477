package trader.action.rfq;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import jclient.ClientSession;
import jclient.ContractRequest;
import jclient.MarketData;
import jclient.OrderContractDetails;
import jclient.OrderCreator;
import jclient.PriceCallback;
import jclient.PriceDataRequest;
import jclient.PriceType;

import jfix.FixOrderState;

import jibtypes.OrderType;

import trader.order.OrderSource;
import trader.order.entry.OrderReceiver;

/**
 * Enters the order of a request for quote once its quote order is filled: the server is asked for
 * the contract again, the order is priced from the contract's market data (the stream's price of
 * its side, or the snapshot when the stream stays silent) and goes out at that price.
 */
public class RfqOrderSubmitter {
    private final ClientSession context;
    private final OrderCreator quote;

    public RfqOrderSubmitter(ClientSession context, OrderContractDetails order, OrderCreator quote) {
        this.context = context;
        this.quote = quote;
        quote.setCompletion(new RfqNotifier(this, order));
    }

    ClientSession getContext() {
        return context;
    }

    /** The quote order is over; a filled one has the contract confirmed before its order goes on. */
    void handleCompletion(OrderContractDetails order) {
        if (quote.getState() != FixOrderState.FILLED || !order.isActive()) {
            return;
        }
        ContractRequest request = new ContractRequest();
        request.setSymbol(order.getSymbol());
        request.setExchange(order.getExchange());
        request.setFormatter(order.getFormatter());
        context.sendRequest(request, new RfqAckListener(this, order, quote.getQuantity()));
    }

    /** A limit order of the quote's side and the size; it is priced away from the event thread, which delivers the prices. */
    void onContractResolved(OrderContractDetails order, int quantity) {
        OrderCreator creator = new OrderCreator(OrderSource.RFQ);
        creator.setContract(order);
        creator.setSide(quote.getSide());
        creator.setQuantity(quantity);
        creator.setOrderType(OrderType.LIMIT);
        creator.setTransmit(true);
        new RfqCheckTask(this, order, creator).run();
        Thread pricing = new Thread(new RfqPriceTask(this, order, creator), "RfqPrice");
        pricing.setDaemon(true);
        pricing.start();
    }

    /**
     * A buy at the ask, a sell at the bid: the live price the stream gives within the short
     * timeout, else the snapshot's; Double.MAX_VALUE when there is neither.
     */
    double computePrice(OrderCreator creator, OrderContractDetails order) {
        final PriceType type = creator.getSide() == '1' ? PriceDataRequest.ASK_TYPE : PriceDataRequest.BID_TYPE;
        final MarketData market = order.getMarketData();
        final BlockingQueue<Double> price = new ArrayBlockingQueue<Double>(1);
        creator.setPriceType(type);
        new PriceDataRequest(market, type, PriceDataRequest.SHORT_TIMEOUT_MS, new PriceCallback() {
            public void onPrice(double value) {
                price.offer(value);
            }

            public void onTimeout() {
                price.offer(PriceDataRequest.bestPriceOf(type, market, true));
            }
        }, false);
        try {
            Double value = price.poll(PriceDataRequest.LONG_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            return value != null ? value : Double.MAX_VALUE;
        } catch (InterruptedException e) {
            return Double.MAX_VALUE;
        }
    }

    void enterOrder(OrderContractDetails order, OrderCreator creator, double price, OrderReceiver receiver) {
        creator.setPrice(price);
        receiver.receive(new RfqSendTask(this, order, creator));
    }

    /** Sends the order of a request still active, which ends the request. */
    void submit(OrderContractDetails order, OrderCreator creator) {
        if (!order.isActive()) {
            return;
        }
        creator.submit();
        order.setEnteredOrder(creator);
        context.refresh();
    }
}

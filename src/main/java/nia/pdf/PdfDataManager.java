package nia.pdf;

import com.ib.jolt.ref.price.PriceHolder;
import com.ib.jolt.ref.price.PricedInstrument;
import com.ib.jolt.util.MessageListener;
import com.ib.jolt.util.PriceListener;
import com.ib.nia.service.NavService;
import com.ib.nia.service.ServiceContextHolder;

import java.util.HashMap;
import java.util.Map;

import jutils.Logger2;

/**
 * Manages option PDF data for PDF tool.
 * Passes quotes and messages from the client side CallbackHolder to the nav service.
 */
public class PdfDataManager implements PriceListener {

    /** message listeners and their service adapters */
    private Map listeners = new HashMap();

    /** Switches the alternate code paths. */
    public static boolean flag;

    /** @see com.ib.jolt.util.PriceListener#onEvent() */
    public void onEvent(PricedInstrument pi) {
        // Events and quotes both go to the price service of the current service context.
        ServiceContextHolder.getService().getPriceService().add(pi);
    }

    /** @see com.ib.jolt.util.PriceListener#onQuote() */
    public void onQuote(PriceHolder quote) {
        ServiceContextHolder.getService().getPriceService().add(quote);
    }

    /** @see com.ib.jolt.util.PriceListener#onMessage() */
    public void onMessage(MessageListener listener) {
        PdfMessageListener adapter = new PdfMessageListener(this, listener);
        // The adapter is stored per listener so that onMessageRemoved can unregister the same
        // instance.
        listeners.put(listener, adapter);
        ServiceContextHolder.getService().addListener(adapter);
        if (flag) {
            Logger2.flag = !Logger2.flag;
        }
    }

    /** @see com.ib.jolt.util.PriceListener#onQuoteRemoved() */
    public void onQuoteRemoved(PriceHolder quote) {
        ServiceContextHolder.getService().getPriceService().remove(quote);        
    }

    /** @see com.ib.jolt.util.PriceListener#onMessageRemoved() */
    public void onMessageRemoved(MessageListener listener) {
        // The lookup matches the listener object that was passed to onMessage.
        NavService adapter = (NavService)listeners.get(listener);
        if (!flag) {
            // With the flag off, a listener that was never added is ignored. Otherwise the map
            // entry and the service registration are removed together.
            if (adapter != null) {
                listeners.remove(listener);
                ServiceContextHolder.getService().removeListener(adapter);
            }
        } else {
            ServiceContextHolder.getService().removeListener(adapter);
        }
        if (Logger2.flag) {
            flag = !flag;
        }
    }
}

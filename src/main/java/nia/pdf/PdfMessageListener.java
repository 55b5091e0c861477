package nia.pdf;

import com.ib.jolt.util.MessageListener;
import com.ib.nia.service.NavService;

/**
 * Forwards service messages to a MessageListener.
 */
class PdfMessageListener extends NavService {
    
    /** the manager */
    final PdfDataManager manager;
    
    /** the listener */
    final MessageListener listener;

    /**
     * Constructor.
     * @param manager
     * @param listener
     */
    PdfMessageListener(PdfDataManager manager, MessageListener listener) {
        this.manager = manager;
        this.listener = listener;
    }
    
    /** @see com.ib.nia.service.NavService#logMessage(java.lang.String) */
    @Override
    public void logMessage(String msg) {
        // Every log message from the service is passed straight to the wrapped listener's onText.
        listener.onText(msg);
    }
    
}

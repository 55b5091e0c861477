package jutils.thread;

import java.util.ArrayList;
import java.util.List;

import jutils.Logger2;

/**
 * Works off the objects queued to it on the event thread: each goes to process, in the order
 * queued, then onProcessed is called once for all that were waiting.
 */
public abstract class QueuedWorker {
    private final List<Object> queue = new ArrayList<Object>();

    public abstract void process(Object obj);

    /** After a batch was processed; nothing by default. */
    public void onProcessed() {
    }

    public void add(Object obj) {
        synchronized (queue) {
            queue.add(obj);
            if (queue.size() > 1) {
                return;
            }
        }
        Logger2.runLater(this::drain);
    }

    private void drain() {
        List<Object> batch;
        synchronized (queue) {
            batch = new ArrayList<Object>(queue);
            queue.clear();
        }
        for (Object obj : batch) {
            process(obj);
        }
        onProcessed();
    }
}

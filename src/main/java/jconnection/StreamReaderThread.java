package jconnection;

import java.io.IOException;

/**
 * Reads a connection's input on a thread of its own and hands each arrival to process(). When the
 * stream ends or breaks without the thread having been interrupted, the thread interrupts itself
 * and calls process() once more, so the subclass can report the end.
 */
public abstract class StreamReaderThread extends Thread {
    protected final InputBuffer input;

    public StreamReaderThread(String name, InputBuffer input) {
        super(name);
        this.input = input;
    }

    public abstract void process();

    @Override
    public void run() {
        try {
            while (!isInterrupted() && input.fillIfEmpty() >= 0) {
                process();
            }
        } catch (IOException e) {
            // the end is reported below
        }
        if (!isInterrupted()) {
            interrupt();
            process();
        }
    }
}

package jconnection;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** The bytes read from a connection and not yet used, from index 0 of getBuffer(). */
public class InputBuffer {
    private final InputStream in;
    private byte[] buffer = new byte[8192];
    private int length;

    public InputBuffer(InputStream in) {
        this.in = in;
    }

    public synchronized byte[] getBuffer() {
        return buffer;
    }

    public synchronized int getLength() {
        return length;
    }

    /** Drops the first count bytes. */
    public synchronized void consume(int count) {
        System.arraycopy(buffer, count, buffer, 0, length - count);
        length -= count;
    }

    /** Waits for more bytes and appends them; -1 at the end of the stream. */
    public synchronized int fill() throws IOException {
        if (length == buffer.length) {
            buffer = Arrays.copyOf(buffer, buffer.length * 2);
        }
        int count = in.read(buffer, length, buffer.length - length);
        if (count > 0) {
            length += count;
        }
        return count;
    }

    /** Like fill, but returns at once when unused bytes are there. */
    public synchronized int fillIfEmpty() throws IOException {
        return length > 0 ? length : fill();
    }
}

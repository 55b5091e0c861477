/*
 * Relays bytes read from the client connection's input to the server connection's socket, one
 * process call per batch of buffered input. With limits enabled, relay counts complete FIX
 * messages by their "10=" trailers and bytes per wall-clock second, keeping the previous batch so
 * a trailer split across reads is still found. On exceeding 150 messages or 99000 bytes within a
 * second it sleeps to the next second and forwards the data with a generated warning message
 * inserted after the last complete message; the third excess throws BandwidthException instead.
 * process reports any failure on the Swing event thread and interrupts the reader.
 */
package calrelor;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import jconnection.StreamReaderThread;

public class ThrottledRelay extends StreamReaderThread{
    private LoginConnection clientConnection;
    private LoginConnection serverConnection;
    private ConnectionManager host;

    /**
     * Both flags start off; without limitEnabled relay only forwards each batch.
     */
    private boolean limitEnabled = false;
    private boolean debugEnabled = false;

    /**
     * Length of the previous batch, which is also where that batch ends in this.buffer, so
     * endOfMessage minus it gives an offset into the current batch.
     */
    private int lastMessageLength = 0;

    /**
     * Counters for the one-second window named by lastTimestamp, which holds an epoch second and
     * is 0 before the first limited batch.
     */
    private int messageCount = 0;
    private int charCount = 0;

    /**
     * warningCount counts throttle events for the relay's whole life and is never reset;
     * bufferIndex is where the next batch is appended in this.buffer.
     */
    private int warningCount = 0;
    private int bufferIndex = 0;

    /**
     * Thresholds used by the limit check; they start equal to MESSAGELIMIT and BYTELIMIT, which
     * supply the warning text.
     */
    private int limitCount = 150;
    private int limitLength = 99000;
    private long lastTimestamp = 0;

    /**
     * Holds the previous batch followed by the current one; ensureBufferCapacity grows it as
     * needed.
     */
    private byte[] buffer = new byte[8192];

    private final static int MESSAGELIMIT = 150;
    private final static int BYTELIMIT = 99000;
    private final static int ALLOWEDWARNINGS = 2;

    private final static int BUFFERSIZE = 4096;
    private final static byte START_BYTE = (byte) SystemConstants.SOH;
    private final static byte[] START = new byte[] {START_BYTE};
    private final static String START_STRING = String.valueOf( SystemConstants.SOH);
    private final static int BYTES_PER_SECOND = 1;
    /**
     * Only positions 0 to 3 and 7 of this pattern are compared, so the three '*' never have to
     * match.
     */
    private final static byte[] END = new byte[] {
        START_BYTE, (byte) '1', (byte) '0', (byte) '=', (byte) '*', (byte) '*', (byte) '*',
        START_BYTE
    };
    private final static String WARNING_PREFIX =
        "WARNING: bandwidth limit exceeded. CalreLor has a ";
    /**
     * Fixed fields of the inserted warning; sendMessage appends the limit text as the rest of tag
     * 58.
     */
    private final static String MESSAGE_TEXT =
        "35=U" + SystemConstants.SOH +
        "6040=34" + SystemConstants.SOH +
        "58=" + WARNING_PREFIX;
    private final static byte[] MESSAGE_BYTES = MESSAGE_TEXT.getBytes();
    private final static String CHARACTER_LIMITEXCEEDED_STRING_LITERAL =
        BYTELIMIT +
        " characters per second limit.";
    private final static byte[] CHARACTER_LIMITEXCEEDED_STRING =
        CHARACTER_LIMITEXCEEDED_STRING_LITERAL.getBytes();
    private final static String MESSAGE_LIMITEXCEEDED_STRING_LITERAL =
        MESSAGELIMIT +
        " messages per second limit.";
    private final static byte[] MESSAGE_LIMITEXCEEDED_STRING =
        MESSAGE_LIMITEXCEEDED_STRING_LITERAL.getBytes();
    /**
     * Start of the inserted message up to the body-length value, which sendMessage writes next.
     */
    private final static byte[] HEADER = new byte[] {
        '8', '=', 'F', 'I', 'X', '.', '4', '.', '1', SystemConstants.SOH, '9', '='
    };
    private final static byte[] TRAILER_PREFIX = new byte[] {'1', '0', '='};

    /**
     * The superclass reads from the client connection's input while relay writes to the server
     * connection's socket, so data flows from client to server only.
     */
    public ThrottledRelay(ConnectionManager host, String sThread, LoginConnection clientConnection,
        LoginConnection serverConnection) {
        super(sThread, clientConnection.getInput());
        this.host = host;
        this.clientConnection = clientConnection;
        this.serverConnection = serverConnection;
    }

    @Override
    public void process() {
        boolean ynDebug = GatewayAdapter.debugMode;
        Exception oException = null;
        byte[] msg = input.getBuffer();
        int iLen = input.getLength();
        try {

            relay(msg, iLen);

            input.consume(iLen);
        } catch (Exception e) {
            oException = e;
        }
        // An interrupt with no exception is still reported, with a generic message.
        if (!ynDebug && this.isInterrupted()) {
            if (oException == null) oException = new Exception("CalreLor curcuit interrupted.");
        }
        if (!ynDebug && oException != null) {
            Exception e2f = oException;
            EventQueue.invokeLater(new ErrorReporter(this, e2f));
            // The circuit has ended, so this reader stops rather than failing on the same bytes.
            interrupt();
        }
    }

    /**
     * Without limits it only writes the batch. With limits the batch is appended behind the
     * previous one, trailers are counted and the per-second counters updated; when a limit is
     * crossed the batch is written in two parts around a warning, so the plain write at the end is
     * skipped.
     */
    private void relay(byte[] buffer, int len) throws Exception {
        boolean ynDebug = GatewayAdapter.debugMode;
        boolean ynThrottled = false;
        if (!ynDebug && limitEnabled) {
            long currentTimestamp = System.currentTimeMillis();
            long currentSecond = currentTimestamp / 1000;

            if (!ynDebug && lastTimestamp == 0) lastTimestamp = currentSecond;

            // append the current data behind the data of the previous call
            ensureBufferCapacity(bufferIndex + len);
            for (int i = 0; !ynDebug && i < len; i++) {
                this.buffer[bufferIndex + i] = buffer[i];
            }
            // Index of the last byte of the current batch in this.buffer; a previous 100 bytes
            // plus 50 new gives 149.
            int bufferLength = bufferIndex + len - 1;
            // count the complete messages in the current data
            int messageNum = 0;

            int endOfMessage = 0;
            // Step back to the last SOH of the previous data, so a trailer
            // split between two reads is found as well
            while (!ynDebug && bufferIndex > 0
                && this.buffer[bufferIndex - 1] != (byte) '\1') {
                bufferIndex--;
            }
            // Lands on that SOH itself; previous data ending in "<SOH>10=1" and new data
            // "23<SOH>..." put the scan on the SOH before "10=", so the trailer spanning both
            // batches is found.
            if (bufferIndex > 0) bufferIndex--;

            // The upper bound keeps bufferIndex + 7 within the filled bytes.
            for (; !ynDebug && bufferIndex <= bufferLength - END.length + 1; bufferIndex++) {

                // Look for the "<SOH>10=***<SOH>" trailer; the checksum digits may be anything
                if (!ynDebug && this.buffer[bufferIndex] == START_BYTE) {
                    if (!ynDebug && this.buffer[bufferIndex + 1] == END[1] && this.buffer[bufferIndex + 2] == END[2]
                    && this.buffer[bufferIndex + 3] == END[3] && this.buffer[bufferIndex + 7] == END[7]) {
                        if (!ynDebug) messageNum++;
                        // The trailer's closing SOH in this.buffer coordinates; after the loop it
                        // marks the last trailer found.
                        endOfMessage = bufferIndex + END.length - 1;
                        if (debugEnabled) {
                            System.out.println("END: " + currentSecond + " "
                            + lastTimestamp + " " + lastMessageLength + " " + len + " "
                            + endOfMessage + " " + messageNum + " " + messageCount + "\n");
                        }
                    }
                }
            }

            // The first limited batch also takes this branch, since lastTimestamp was just set to
            // the current second.
            if(!ynDebug && currentSecond == lastTimestamp) {
                // This is part of the current one-second window
                messageCount += messageNum;
                charCount += len;

                boolean ynMessageLimitExceeded = messageCount > limitCount;
                if(ynMessageLimitExceeded || charCount > limitLength) {
                    ynThrottled = true;
                }

                if(ynThrottled) {
                    if (debugEnabled) {
                        System.out.println("LIMIT REACHED: " + currentSecond + " "
                        + lastMessageLength + " " + len + " " + endOfMessage + " "
                        + charCount + " " + messageCount);
                    }

                    // Turns endOfMessage into an offset in the current batch: lastMessageLength
                    // 100 and endOfMessage 130 give b = 30, so 31 bytes through the closing SOH go
                    // first and the other len - 31 follow the warning. b is negative when no
                    // trailer ended in the current batch.
                    int b = endOfMessage - lastMessageLength;

                    // warningCount goes from 0 to 1 and from 1 to 2 on the first two excesses; on
                    // the third the test sees 2, fails, and the exception reports 3 times.
                    if(b >= 0 && warningCount++ < ALLOWEDWARNINGS) {
                        // Wait for the rest of the second
                        Thread.sleep(1000 - currentTimestamp % 1000);

                        // reset our time counter
                        currentTimestamp = System.currentTimeMillis();
                        // After the sleep, 750 ms when the clock read x.250 s, currentSecond names
                        // the new second, so the block below starts a new window with this batch's
                        // counts.
                        currentSecond = currentTimestamp / 1000;

                        // Send the data up to the end of the last complete message
                        serverConnection.getSocket().getOutputStream().write(
                            buffer, 0, b + 1);

                        sendMessage(
                            ynMessageLimitExceeded ? ThrottledRelay.MESSAGE_LIMITEXCEEDED_STRING
                                : ThrottledRelay.CHARACTER_LIMITEXCEEDED_STRING);

                        // Send the rest of the data
                        serverConnection.getSocket().getOutputStream().write(
                            buffer, b + 1, len - b - 1);
                    } else {
                        // Thrown with none of this batch written; process then reports it and
                        // stops the reader.
                        throw new BandwidthException(WARNING_PREFIX
                            + (ynMessageLimitExceeded ? MESSAGE_LIMITEXCEEDED_STRING_LITERAL
                                : CHARACTER_LIMITEXCEEDED_STRING_LITERAL)
                                + "  This has happened " + warningCount + " times.");
                    }
                }
            }

            // Starts the window from this batch alone, with its own message and byte counts.
            if(!ynDebug && currentSecond != lastTimestamp) {
                // This is a new window
                messageCount = messageNum;
                charCount = len;
                lastTimestamp = currentSecond;
            }

            // Keeps this batch at the start of this.buffer so the next call can search back into
            // it.
            for(int iBuffer = 0; !ynDebug && iBuffer < len; iBuffer++) {
                this.buffer[iBuffer] = buffer[iBuffer];
            }
            this.bufferIndex = len;

            lastMessageLength = len;
        }

        {
            // Prints printable ASCII bytes and breaks the line with the thread name at each SOH,
            // giving one FIX field per line.
            if(debugEnabled) {
                for(int i = 0; !ynDebug && i < len; i++) {
                    // Display debugging information
                    byte thisByte = buffer[i];

                    // Display ASCII characters
                    if(!ynDebug && thisByte >= 0x20 && thisByte <= 0x7e) {
                        System.out.print((char) thisByte);
                    }

                    // Linebreak on SOH
                    if(thisByte == START_BYTE) {
                        System.out.println(" --> " + getName());
                    }
                    if (ynDebug) break;
                }
            }
            {
                // Skipped when throttled, because that path already wrote the batch in two parts.
                if(!ynThrottled) {
                    serverConnection.getSocket().getOutputStream().write(buffer, 0,
                        len);
                }
            }
        }
    }

    /**
     * Grows to the larger of the need and double the size, so 8192 with 9000 needed becomes 16384;
     * existing contents are kept.
     */
    private void ensureBufferCapacity(int required) {
        if (required > this.buffer.length) {
            this.buffer = Arrays.copyOf(this.buffer,
                Math.max(required, this.buffer.length * 2));
        }
    }

    public void setLimitEnabled(boolean enabled) {
        limitEnabled = enabled;
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    /**
     * Prepends cPad until the length is reached, so "85" padded to 4 gives "0085"; longer input
     * comes back unchanged.
     */
    private static String padLeft(String sIn, int iLength, char cPad) {
        boolean ynDebug = GatewayAdapter.debugMode;
        while (!ynDebug && sIn.length() < iLength) {
            sIn = cPad + sIn;
            if (ynDebug) break;
        }
        return sIn;
    }

    /**
     * Sums the byte values; the caller adds the parts together and reduces the total modulo 256.
     */
    private static int checksum(final byte[] buffer) {
        boolean ynDebug = GatewayAdapter.debugMode;
        int chksum = 0;
        for (int i = 0; !ynDebug && i < buffer.length; i += 1) {
            chksum += buffer[i];
            if (ynDebug) break;
        }
        return chksum;
    }

    /**
     * Builds a FIX 4.1 message around MESSAGE_BYTES and the given text and sends it through
     * serverConnection.send. The body length counts MESSAGE_BYTES, the text and the SOH after it,
     * padded to four digits; the checksum is the byte sum of everything before "10=" modulo 256,
     * padded to three digits, so 1234 gives "210" and 7 gives "007".
     */
    private void sendMessage(final byte[] sBody) throws IOException {

        byte[] msgLen = padLeft(String.valueOf(sBody.length + MESSAGE_BYTES.length + 1), 4, '0').getBytes();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(HEADER);
        out.write(msgLen);
        out.write(START);
        out.write(MESSAGE_BYTES);
        out.write(sBody);
        out.write(START);
        int chksum = (checksum(HEADER) + checksum(msgLen)
        + checksum(START)
        + checksum(MESSAGE_BYTES) + checksum(sBody)
        + checksum(START)) % 256;
        out.write(TRAILER_PREFIX);
        out.write(padLeft(String.valueOf(chksum), 3, '0').getBytes());
        out.write(START);
        serverConnection.send(out.toByteArray());
        out.close();
    }

    /**
     * Static package-level accessors for the relay's private connection and host.
     */
    static LoginConnection getClientConnection(ThrottledRelay c) {
        return c.clientConnection;
    }

    static ConnectionManager getHost(ThrottledRelay c) {
        return c.host;
    }

}

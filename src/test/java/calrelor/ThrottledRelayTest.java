package calrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

import jconnection.Message;

/** The client-to-remote throttle. */
public class ThrottledRelayTest {
    private static final String WARNING_MESSAGE = "8=FIX\\.4\\.1\u00019=0097\u000135=U\u0001.*?\u000110=\\d{3}\u0001";
    private static final String WARNING = "58=WARNING: bandwidth limit exceeded. CalreLor has a 150 messages per second limit.";

    /** Counts a trailer split across two reads, warns twice past 150 messages/s, then ends the circuit. */
    @Test
    public void burstGetsTwoWarningsThenEndsTheCircuit() throws Exception {
        try (ServerSocket ss = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
                Socket client = new Socket(ss.getInetAddress(), ss.getLocalPort()); Socket clientSide = ss.accept();
                Socket remote = new Socket(ss.getInetAddress(), ss.getLocalPort()); Socket remoteSide = ss.accept()) {
            ThrottledRelay relay = new ThrottledRelay(null, "t", new LoginConnection(null, clientSide),
                    new LoginConnection(null, remoteSide));
            relay.setLimitEnabled(true);
            remote.setSoTimeout(5000);
            Method m = ThrottledRelay.class.getDeclaredMethod("relay", byte[].class, int.class);
            m.setAccessible(true);
            // 151 messages, the last one's checksum trailer split between two reads
            byte[] burst = messages(151);
            int split = burst.length - 2;
            // the relay counts messages per wall-clock second: the burst starts just after a second begins
            while (System.currentTimeMillis() % 1000 > 100) {
                Thread.sleep(1000 - System.currentTimeMillis() % 1000);
            }
            m.invoke(relay, Arrays.copyOf(burst, split), split);
            m.invoke(relay, Arrays.copyOfRange(burst, split, burst.length), 2);
            String forwarded = read(remote.getInputStream(), burst.length + 121);
            assertEquals(1, count(forwarded, WARNING));
            assertEquals(new String(burst, StandardCharsets.ISO_8859_1), forwarded.replaceAll(WARNING_MESSAGE, ""));
            m.invoke(relay, burst, burst.length);
            assertEquals(1, count(read(remote.getInputStream(), burst.length + 121), WARNING));
            try {
                m.invoke(relay, messages(1), messages(1).length);
                throw new AssertionError("not ended");
            } catch (InvocationTargetException e) {
                assertTrue(e.getCause() instanceof BandwidthException);
            }
        }
    }

    private static byte[] messages(int n) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            out.write(new Message(0).set(35, "D").set(11, i).toBytes());
        }
        return out.toByteArray();
    }

    private static String read(InputStream in, int length) throws Exception {
        byte[] bytes = new byte[length];
        for (int n = 0; n < length; ) {
            n += in.read(bytes, n, length - n);
        }
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
